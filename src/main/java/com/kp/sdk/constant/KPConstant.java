/*
 * Holds shared SDK constants: the version string, the channel name strings and a builder for the
 * map from Android runtime permissions to the Chinese labels shown for them.
 */
package com.kp.sdk.constant;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

public class KPConstant {

    /**
     * SDK版本
     */
    public static final String SDKVersion = "1.08.8";


    public static final String KP_Channel_Google = "Google";

    public static final String KP_Channel_Apple = "Apple";

    public static final String KP_Channel_TapTap = "TapTap";

    public static final String KP_Channel_4399 = "4399";


    /**
     * 动态申请权限
     * KEY：权限  VALUE：描述
     */
    public static Map<String,String> PERMISSION_MAP(){
        // A new HashMap is built on every call, so a caller can change its copy without affecting
        // other callers; several permissions share one label, for example the three SMS
        // permissions all map to 短信.
        Map<String, String> map = new HashMap<>();
        map.put(Manifest.permission.READ_PHONE_STATE,"设备");
        map.put(Manifest.permission.READ_SMS,"短信");
        map.put(Manifest.permission.SEND_SMS,"短信");
        map.put(Manifest.permission.RECEIVE_SMS,"短信");
        map.put(Manifest.permission.CAMERA,"相机");
        map.put(Manifest.permission.READ_CONTACTS,"联系人");
        map.put(Manifest.permission.WRITE_CONTACTS,"联系人");
        map.put(Manifest.permission.ACCESS_FINE_LOCATION,"位置");
        map.put(Manifest.permission.ACCESS_COARSE_LOCATION,"位置");
        map.put(Manifest.permission.RECORD_AUDIO,"麦克风");
        map.put(Manifest.permission.READ_EXTERNAL_STORAGE,"存储");
        map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,"存储");
        return map;
    }

}
