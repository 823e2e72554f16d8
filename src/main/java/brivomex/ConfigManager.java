/*
 * Fetches the game configuration through a lazily created singleton and handles its failures. Each
 * requestConfig call counts an attempt and sends the first-launch flag. Success resets the count,
 * runs initSuccess and reports status 1 to any registered init callback. Failure either opens a
 * single dialog, guarded by dialogShown, or schedules another attempt after five seconds. The two
 * dialog listeners clear that flag and call requestConfig again when OK is tapped.
 */
package brivomex;

import android.app.Activity;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;

import jalnolin.Listener;
import lormevan.HttpBaseModel;
import ixrotec.MidDialog;
import kunpanw.ActivityProvider;
import kunpanw.LanguageUtil;

public class ConfigManager {
    /**
     * Shared attempt counter; only a successful response resets it.
     */
    public static int retryCount;
    public static ConfigManager instance;
    /**
     * True while an error dialog is open, so further failures add no second dialog.
     */
    public boolean dialogShown = false;
    public boolean configRequested = false;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public static boolean setDialogShown(ConfigManager manager, boolean shown) {
        manager.dialogShown = shown;
        return shown;
    }

    public final void requestConfig() {
        // The attempt is counted before sending, so the first request makes it 1. Failures at
        // counts 1 and 2 retry, and the failure at 3 opens the dialog. Tapping OK leaves the count
        // above 2, so a failed resend opens the dialog again at once.
        retryCount++;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("firstLaunch", KPAppData.getInstance().firstLaunch);
        KPHttpMgr.getInstance().gameConfigRequest(hashMap, new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel response) {
                super.result(response);
                KPLoading.getInstance().hide();
                if (response.success) {// 请求成功
                    retryCount = 0;
                    KPAppData.getInstance().initSuccess();
                    CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
                    if (dispatcher.initCallback != null) {
                        KPResponse initResponse = new KPResponse();
                        initResponse.setStatus(1);
                        initResponse.setMsg("sdk init success");
                        dispatcher.initCallback.init(initResponse);
                    }
                } else {
                    // E1034 goes straight to its dialog at any attempt count and schedules no
                    // retry.
                    if ("E1034".equalsIgnoreCase(response.errorCode)) {
                        if (!dialogShown) {
                            dialogShown = true;
                            Activity activity = ActivityProvider.getActivity();
                            MidDialog.getInstance().show(activity,
                                    LanguageUtil.getString("kp_dialog_title"),
                                    LanguageUtil.getString("kp_config_time_error"),
                                    LanguageUtil.getString("kp_ok_title"),
                                    "",
                                    new ConfigErrorDialogListener(ConfigManager.this));
                        }
                        return;
                    }
                    if (retryCount > 2) {//超过重试次数
                        KPLog.i("配置信息，不需要再发送了");
                        if (!dialogShown) {
                            dialogShown = true;
                            Activity activity = ActivityProvider.getActivity();
                            MidDialog.getInstance().show(activity,
                                    LanguageUtil.getString("kp_dialog_title"),
                                    LanguageUtil.getString("kp_config_tip"),
                                    LanguageUtil.getString("kp_ok_title"),
                                    "",
                                    new ConfigRetryDialogListener(ConfigManager.this));
                        }
                        return;
                    }
                    // The loading indicator was hidden at the top of the result, so it is shown
                    // again for the five second wait.
                    KPLoading.getInstance().show();
                    //延时处理
                    ActivityProvider.postDelayed(5000, new Listener() {
                        @Override
                        public void onComplete() {
                            // If initialisation finished during the wait, the retry is dropped and
                            // only the indicator is hidden.
                            if (KPAppData.getInstance().isSDKInit) {
                                KPLoading.getInstance().hide();
                                return;
                            }
                            KPLog.i("配置信息，再发送了");
                            requestConfig();
                        }
                    });
                }
            }
        });
    }
}
