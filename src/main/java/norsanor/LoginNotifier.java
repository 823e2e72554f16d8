/*
 * Passes the given model to the callback and substitutes a new default HttpBaseModel when the
 * model is null; a null callback drops the result.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import lormevan.HttpBaseModel;

public class LoginNotifier {

    public static void deliverResult(LoginNotifier notifier, KPHttpResultCallback callback,
                                     HttpBaseModel baseModel) {
        if (baseModel == null) {
            baseModel = new HttpBaseModel();
        }
        if (callback != null) {
            callback.result(baseModel);
        }
    }
}
