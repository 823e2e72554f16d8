/*
 * The delayed step of a login retry: when the timer completes, it sends the saved login params
 * again through KPHttpMgr, with a RetryLoginCallback that decides whether to retry once more.
 */
package brivomex;

import android.app.Activity;

import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.utils.log.KPLog;

import java.util.Map;

import jalnolin.Listener;

public class RetryTask implements Listener {
    public final LoginRetryManager loginRetryManager;
    public final Map params;
    public final Activity activity;

    public RetryTask(LoginRetryManager loginRetryManager, Map<String, Object> params, Activity activity) {
        this.loginRetryManager = loginRetryManager;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        KPLog.i("延时调用的处理");
        // While keepResult is false nothing is sent and no callback fires, which ends the retry
        // chain.
        if (loginRetryManager.keepResult) {
            KPHttpMgr.getInstance().login(params, activity, false, new RetryLoginCallback(this));
        }
    }
}
