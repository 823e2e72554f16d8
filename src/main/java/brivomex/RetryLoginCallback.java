/*
 * Reacts to a retried login. Error E1123 schedules one more retry; any other outcome ends the
 * cycle and goes to the manager's resultCallback, which gets the real result only when keepResult
 * is set.
 */
package brivomex;

import com.kp.sdk.callback.KPHttpResultCallback;

import lormevan.HttpBaseModel;

public class RetryLoginCallback extends KPHttpResultCallback {
    public final RetryTask task;
    public RetryLoginCallback(RetryTask task) {
        this.task = task;
    }

    @Override
    public void result(HttpBaseModel result) {
        super.result(result);
        if (result.errorCode.equalsIgnoreCase("E1123")) {
            // 需要继续重试
            task.loginRetryManager.retryLogin(task.params, task.activity);
        } else {
            if (task.loginRetryManager.resultCallback != null) {
                task.loginRetryManager.resultCallback.result(task.loginRetryManager.keepResult ? result : new HttpBaseModel());
            }
        }
    }
}
