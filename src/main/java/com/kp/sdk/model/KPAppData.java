package com.kp.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.kp.sdk.constant.KPELanguage;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.constant.KPENetType;
import com.kp.sdk.constant.KPERegionType;
import com.kp.sdk.utils.KPStrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import brivomex.UserModelStore;
import kunpanw.LanguageUtil;
import kunpanw.Signer;
import raltavan.PermissionPrivacyView;
import raltavan.PermissionRequestTask;

/**
 * The SDK's state: the game's config, the app and device facts sent with every request, the
 * config the server returned at init, and the login state.
 */
public class KPAppData {

    public static KPAppData instance;

    public static KPAppData getInstance() {
        if (instance == null) {
            instance = new KPAppData();
        }
        return instance;
    }

    // State
    public boolean isLogin;
    public boolean isSDKInit;
    public boolean isDebug;
    public boolean isInitPrivacy;
    public boolean isLoginUIShow;
    public boolean isShowLoginCloseBtn;
    public boolean customLogin;
    public boolean needAnti;
    public boolean userSDKDeleteAccount;
    public boolean isPayUseSDKLoading;
    public KPUserModel userModel;
    public KPRoleModel roleModel;
    public List<KPUserModel> userHistoryList = new ArrayList<>();
    public KPELanguage language = KPELanguage.EN;
    public KPAgreementModel privacyAgreementModel;
    public KPAgreementModel termsOfServiceAgreementModel;
    public KPAgreementModel childAgreementModel;
    /**
     * The permissions of the last KPSDK.permission call, requested again by
     * handlePermissionCallback.
     */
    public ArrayList<KPPermissionModel> permissionModels;
    /**
     * Region and age range of the JP payment check; -1 means no age range is stored.
     */
    public KPERegionType payRegion;
    public long payAgeRange = -1L;
    public String teUserId;

    // Game config (KPSDKConfig)
    public String appID;
    public String appKey;
    public String channel;
    public String platform;
    public String platformType;
    public KPERegionType region;
    public KPENetType netType = KPENetType.Online;
    public int orientation;
    public String serverUrl;

    // App and device
    public String packageName;
    public String gameVersion;
    public String gameVersionCode;
    public String deviceID;
    public String androidID;
    public String osVersion;
    public int osSDKVersion;
    public String deviceModel;
    public String manufacturer;
    public String brand;
    public String systemLang;
    public String countryCode;
    public String apkSign = "";
    public String firstLaunch;

    // Server config (/game/info/get)
    public List<KPELoginType> loginTypes = new ArrayList<>();
    public boolean isUseRetry;
    public int retryMaxTime;
    public List<Integer> retryTimeList = new ArrayList<>();
    public String googleClientId;
    public String fbPermission;
    public String fbAppId;
    public String fbClientToken;
    public String fbLoginProtocolScheme;
    public String aliAuthSecret;
    public String wxAppID;
    public String qqAppID;
    public String tapClientId;
    public String tapClientToken;
    public String tapServerUrl;
    public boolean isUseTapDb;
    public String ironSourceAppKey;
    public String ironSourcePlacementName;
    public boolean isUseAd;
    public boolean isUseSingular;
    public String singularKey;
    public String singularSecret;
    public boolean isSendSandboxOrder;
    public boolean isUseAdjust;
    public String adjustToken;
    public String bdAppId;
    public boolean isUseBd;
    public String gdtAppId;
    public String gdtSecretKey;
    public boolean isUseGdt;
    public boolean isUseFirebaseAnalytics;

    /**
     * Reads the app and device facts and the saved history. firstLaunch is "1" on the first init
     * of an install and "0" afterwards. apkSign is Signer.sign of the first signature's hex text,
     * and stays "" when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public void init(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            gameVersion = packageInfo.versionName;
            gameVersionCode = "" + packageInfo.versionCode;
            apkSign = Signer.sign(packageInfo.signatures[0].toCharsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceID = androidID;
        osVersion = Build.VERSION.RELEASE;
        osSDKVersion = Build.VERSION.SDK_INT;
        deviceModel = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        brand = Build.BRAND;
        systemLang = Locale.getDefault().getLanguage();
        countryCode = Locale.getDefault().getCountry();

        // The file name and the key are the same string, as for the other flags.
        SharedPreferences sp = context.getSharedPreferences("SharedPreferences_First_Launch", Context.MODE_PRIVATE);
        firstLaunch = sp.getBoolean("SharedPreferences_First_Launch", false) ? "0" : "1";
        sp.edit().putBoolean("SharedPreferences_First_Launch", true).apply();

        getHistoryUser(context);
    }

    /**
     * Copies the game's config. A null netType or region in the config is copied as null.
     */
    public void sdkConfig(KPSDKConfig config) {
        appID = config.getAppID();
        appKey = config.getAppKey();
        channel = config.getChannel();
        platform = config.getPlatform();
        platformType = config.getPlatformType();
        region = config.getRegion();
        netType = config.getNetType();
        orientation = config.getOrientation();
        isDebug = config.getDebug();
        serverUrl = config.getServerUrl();
    }

    public void initSuccess() {
        isSDKInit = true;
    }

    /**
     * The logged-in user's uid, or "" with no user.
     */
    public String getUid() {
        return userModel != null ? userModel.uid : "";
    }

    /**
     * isLogin follows the model: true for a user, false for null.
     */
    public void setUserModel(KPUserModel model) {
        userModel = model;
        isLogin = model != null;
    }

    public void setRoleModel(KPRoleModel model) {
        roleModel = model;
    }

    /**
     * Texts looked up afterwards use the new language.
     */
    public void setLanguage(KPELanguage language) {
        this.language = language;
        LanguageUtil.init();
    }

    /**
     * Reloads the saved users, newest login first.
     */
    public void getHistoryUser(Context context) {
        userHistoryList = UserModelStore.loadUserModels(context);
    }

    /**
     * Clears the logged-in user. The history, the agreements and the login UI flag are kept.
     */
    public void resetData() {
        userModel = null;
        isLogin = false;
    }

    /**
     * Marks the login UI as closed, so the next KPSDK.login shows it again.
     */
    public void resetLoginUIData() {
        isLoginUIShow = false;
    }

    /**
     * Agreement URLs from the server config, for the models the game gave without a URL. It makes
     * no model, so KPSDK.privacy still requires the game's.
     */
    public void setPrivacy(String privacy, String userAgreement) {
        if (privacyAgreementModel != null && KPStrUtil.isEmpty(privacyAgreementModel.url)) {
            privacyAgreementModel.url = privacy;
        }
        if (termsOfServiceAgreementModel != null && KPStrUtil.isEmpty(termsOfServiceAgreementModel.url)) {
            termsOfServiceAgreementModel.url = userAgreement;
        }
    }

    public void setAdjustData(boolean isUse, String appToken) {
        isUseAdjust = isUse;
        adjustToken = appToken;
    }

    public void setSingularData(boolean isUseSingular, boolean isSendSandboxOrder, String key, String secret) {
        this.isUseSingular = isUseSingular;
        this.isSendSandboxOrder = isSendSandboxOrder;
        singularKey = key;
        singularSecret = secret;
    }

    /**
     * Used when the permission screen was already confirmed: requests the still-missing
     * permissions of permissionModels at once, as PermissionPrivacyView does after its OK button.
     */
    public void handlePermissionCallback() {
        PermissionPrivacyView view = new PermissionPrivacyView();
        view.permissions = permissionModels;
        new PermissionRequestTask(view).run();
    }
}
