package com.kp.sdk.model;

import com.kp.sdk.constant.KPENetType;
import com.kp.sdk.constant.KPERegionType;

/**
 * The game's settings passed to KPSDK.init, copied into KPAppData there. netType starts as Online
 * and is read only in debug mode. orientation takes a Configuration.ORIENTATION_* value; anything
 * but portrait gets the landscape layouts. serverUrl, when set, replaces the SDK server's base URL
 * (for example "http://127.0.0.1:8080/api/v1").
 */
public class KPSDKConfig {

    private String appID;
    private String appKey;
    private String channel;
    private String platform;
    private String platformType;
    private KPERegionType region;
    private KPENetType netType = KPENetType.Online;
    private int orientation;
    private boolean debug;
    private String serverUrl;

    public KPSDKConfig() {
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public KPERegionType getRegion() {
        return region;
    }

    public void setRegion(KPERegionType region) {
        this.region = region;
    }

    public KPENetType getNetType() {
        return netType;
    }

    public void setNetType(KPENetType netType) {
        this.netType = netType;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
