/*
 * Handles the reply to the startup configuration request by copying provider settings from the
 * reply's data object into the shared KPAppData singleton, then reporting the outcome to the
 * callback. A failed reply passes its errorCode through InitConfigNotifier, and the code "E1122"
 * first makes the SDK exit the app. On success each optional block is applied only when present,
 * so fields of absent blocks keep their earlier values, while the login type and retry lists are
 * rebuilt. An app-start event fires after the settings are stored, and then the callback receives
 * the success model.
 */
package norsanor;

import com.kp.sdk.KPSDK;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.mgr.KPEventMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;

import java.lang.reflect.Method;

import tortevan.HttpClient;
import lormevan.HttpBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitConfigHandler implements HttpClient.HttpCallback {

    public final InitConfigNotifier notifier;
    public final KPHttpResultCallback callback;

    public InitConfigHandler(InitConfigNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onError(Exception error) {
        // A transport error hands InitConfigNotifier a null model, so the callback gets a new
        // default HttpBaseModel with no error code.
        InitConfigNotifier.deliverResult(this.notifier, this.callback, null);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onSuccess(String responseData) {
        HttpBaseModel resultModel = new HttpBaseModel();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            // The explicit false default means a reply without a success key is handled as a
            // failure.
            boolean success = jsonObject.optBoolean("success", false);
            if (!success) {
                String errorCode = jsonObject.optString("errorCode");
                // The comparison ignores case, so "e1122" also triggers the exit, and the exit
                // call comes before the failed result is delivered.
                if (!KPStrUtil.isEmpty(errorCode) && "E1122".equalsIgnoreCase(errorCode)) {
                    KPSDK.exitApp();
                }
                // This is the raw errorCode field from the reply, an empty string when it is
                // absent.
                resultModel.errorCode = errorCode;
                InitConfigNotifier.deliverResult(notifier, callback, resultModel);
                return;
            }
            resultModel.success = success;

            // Without a data object every setting and the app-start event are skipped, but the
            // callback is still told the request succeeded.
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONObject aliObj = data.optJSONObject("ali");
                JSONObject wxObj = data.optJSONObject("wechat");
                JSONObject qqObj = data.optJSONObject("qq");
                JSONObject tapObj = data.optJSONObject("taptap");
                JSONObject fbObj = data.optJSONObject("facebook");
                JSONObject googleObj = data.optJSONObject("google");
                // The block under the key goolge is used only when the primary key holds no
                // object.
                if (googleObj == null) {
                    googleObj = data.optJSONObject("goolge");
                }
                JSONArray jsonArray = data.optJSONArray("loginType");
                JSONObject linkObj = data.optJSONObject("link");
                JSONObject ironSourceObj = data.optJSONObject("ironsource");
                JSONObject singularObj = data.optJSONObject("singular");
                JSONObject adjustObj = data.optJSONObject("adjust");
                JSONObject gdtObj = data.optJSONObject("gdt");
                JSONObject bdObj = data.optJSONObject("bd");
                JSONObject firebaseObj = data.optJSONObject("firebase");
                JSONObject retryObj = data.optJSONObject("loginRetry");
                // Each provider block and its nested auth object are optional; when one is missing
                // the matching KPAppData fields are left as they were, not cleared.
                if (aliObj != null) {
                    JSONObject authObj = aliObj.optJSONObject("auth");
                    if (authObj != null) {
                        KPAppData.getInstance().aliAuthSecret = authObj.optString("secret");
                    }
                }
                if (wxObj != null) {
                    JSONObject authObj = wxObj.optJSONObject("auth");
                    if (authObj != null) {
                        KPAppData.getInstance().wxAppID = authObj.optString("appId");
                    }
                }
                if (qqObj != null) {
                    JSONObject authObj = qqObj.optJSONObject("auth");
                    if (authObj != null) {
                        KPAppData.getInstance().qqAppID = authObj.optString("appId");
                    }
                }
                // Client id, token and server url come from auth first. The ad block replaces all
                // three, and sets isUseTapDb, only if tapClientId is still empty at that point.
                // That includes an auth block whose clientId is empty, and it excludes the case
                // where an earlier config left a client id and this reply has no auth block.
                if (tapObj != null) {
                    JSONObject authObj = tapObj.optJSONObject("auth");
                    JSONObject adObj = tapObj.optJSONObject("ad");
                    if (authObj != null) {
                        KPAppData.getInstance().tapClientId = authObj.optString("clientId");
                        KPAppData.getInstance().tapClientToken = authObj.optString("clientToken");
                        KPAppData.getInstance().tapServerUrl = authObj.optString("serverUrl");
                    }
                    if (adObj != null && KPStrUtil.isEmpty(KPAppData.getInstance().tapClientId)) {
                        KPAppData.getInstance().tapClientId = adObj.optString("clientId");
                        KPAppData.getInstance().tapClientToken = adObj.optString("clientToken");
                        KPAppData.getInstance().tapServerUrl = adObj.optString("serverUrl");
                        KPAppData.getInstance().isUseTapDb = adObj.optBoolean("isUseTap");
                    }
                }
                if (fbObj != null) {
                    JSONObject fbAuthObj = fbObj.optJSONObject("auth");
                    if (fbAuthObj != null) {
                        KPAppData.getInstance().fbAppId = fbAuthObj.optString("facebookAppId");
                        KPAppData.getInstance().fbLoginProtocolScheme = fbAuthObj.optString("fbLoginProtocolScheme");
                        KPAppData.getInstance().fbClientToken = fbAuthObj.optString("facebookClientToken");
                        KPAppData.getInstance().fbPermission = fbAuthObj.optString("facebookPermission");
                    }
                }
                if (googleObj != null) {
                    JSONObject authObj = googleObj.optJSONObject("auth");
                    if (authObj != null) {
                        KPAppData.getInstance().googleClientId = authObj.optString("clientId");
                    }
                }

                // A present loginType array replaces the whole list and an absent one keeps the
                // old list; entries are mapped in order through KPELoginType.getEnum, so [1, 3]
                // adds two entries in that order.
                if (jsonArray != null) {
                    KPAppData.getInstance().loginTypes.clear();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        KPAppData.getInstance().loginTypes.add(KPELoginType.getEnum(jsonArray.optInt(i)));
                    }
                }

                // Both links start empty and fall back to fixed default pages when the link block
                // is missing or KPStrUtil.emptyStr reports a value empty, so setPrivacy gets a
                // fallback in place of a blank value.
                String privacy = "";
                String userAgreement = "";
                if (linkObj != null) {
                    privacy = linkObj.optString("privacyPolicy");
                    userAgreement = linkObj.optString("userAgreement");
                }
                if (KPStrUtil.emptyStr(privacy)) {
                    privacy = "https://publisher.example/privacy-policy.html";
                }
                if (KPStrUtil.emptyStr(userAgreement)) {
                    userAgreement = "https://publisher.example/user-agreement.html";
                }
                KPAppData.getInstance().setPrivacy(privacy, userAgreement);

                // optBoolean and optInt return false and 0 for missing keys, so a retry block
                // without enable or maxTime turns retries off with a maximum of 0.
                if (retryObj != null) {
                    KPAppData.getInstance().isUseRetry = retryObj.optBoolean("enable");
                    KPAppData.getInstance().retryMaxTime = retryObj.optInt("maxTime");
                    JSONArray timeJsonArray = retryObj.optJSONArray("time");
                    // The retry list is cleared and rebuilt on each response, so values from an
                    // earlier config do not carry over; a block without time leaves it empty.
                    KPAppData.getInstance().retryTimeList.clear();
                    // optInt gives 0 for an entry that is not numeric, so a time array of ["x", 5]
                    // becomes the list [0, 5].
                    for (int i = 0; timeJsonArray != null && i < timeJsonArray.length(); ++i) {
                        KPAppData.getInstance().retryTimeList.add(timeJsonArray.optInt(i));
                    }
                }

                if (null != ironSourceObj) {
                    KPAppData.getInstance().ironSourceAppKey = ironSourceObj.optString("appKey");
                    KPAppData.getInstance().ironSourcePlacementName = ironSourceObj.optString("placementName");
                    KPAppData.getInstance().isUseAd = ironSourceObj.optBoolean("isUseAd");
                    // initAdConfig runs only after the app key, placement name and flag have been
                    // stored.
                    if (KPAppData.getInstance().isUseAd) {
                        // The ad module is optional, so it is looked up by reflection
                        try {
                            Class<?> clazz = Class.forName("com.kp.ad.KPADSDK");
                            Method method = clazz.getDeclaredMethod("initAdConfig");
                            method.setAccessible(true);
                            // The null target fits only a static method. Any failure, including a
                            // missing class or method, is caught and printed so the remaining
                            // blocks are still applied.
                            method.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (singularObj != null) {
                    boolean isUseSingular = singularObj.optBoolean("isUseSingular");
                    boolean isSendSandboxOrder = singularObj.optBoolean("isSendSandboxOrder");
                    String singularKey = singularObj.optString("singularKey");
                    String singularSecret = singularObj.optString("singularSecret");
                    KPAppData.getInstance().setSingularData(isUseSingular, isSendSandboxOrder, singularKey, singularSecret);
                }
                if (adjustObj != null) {
                    boolean isUse = adjustObj.optBoolean("isUse");
                    String appToken = adjustObj.optString("appToken");
                    KPAppData.getInstance().setAdjustData(isUse, appToken);
                }

                // This block and the next both write isSendSandboxOrder, so when both are present
                // the value from the second block is kept.
                if (null != bdObj) {
                    KPAppData.getInstance().bdAppId = bdObj.optString("appId");
                    KPAppData.getInstance().isUseBd = bdObj.optBoolean("isUseBd");
                    KPAppData.getInstance().isSendSandboxOrder = bdObj.optBoolean("isSendSandboxOrder");
                }
                if (null != gdtObj) {
                    KPAppData.getInstance().gdtAppId = gdtObj.optString("appId");
                    KPAppData.getInstance().gdtSecretKey = gdtObj.optString("secretKey");
                    KPAppData.getInstance().isUseGdt = gdtObj.optBoolean("isUseGdt");
                    KPAppData.getInstance().isSendSandboxOrder = gdtObj.optBoolean("isSendSandboxOrder");
                }

                // isUseFirebase is read with optBoolean, so a block without that key sets the flag
                // to false.
                if (null != firebaseObj) {
                    KPAppData.getInstance().isUseFirebaseAnalytics = firebaseObj.optBoolean("isUseFirebase");
                }
                // The event fires only when a data object was present, after every setting has
                // been stored.
                KPEventMgr.getInstance().eventAppStart();
            }
            // On this path resultModel.success is true and errorCode is left unset.
            if (this.callback != null) {
                this.callback.result(resultModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            InitConfigNotifier.deliverResult(this.notifier, this.callback, null);
        }
    }
}
