/*
 * Reports a failure carrying the given error code and message in a fresh base model. When the
 * callback is null nothing is reported, and the owner argument is never read.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import lormevan.HttpBaseModel;

public class FailureNotifier {

    public static void notifyFailure(FailureNotifier thiz, KPHttpResultCallback callback, String errorCode, String msg) {
        HttpBaseModel model = new HttpBaseModel();
        model.success = false;
        model.errorCode = errorCode;
        model.msg = msg;
        if (callback != null) {
            callback.result(model);
        }
    }

}
