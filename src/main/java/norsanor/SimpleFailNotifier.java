/*
 * Reports a simple request's failure as a default base model with success false. Nothing happens
 * when the callback is null.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import lormevan.HttpBaseModel;

public class SimpleFailNotifier {

    public static void notifyFailure(SimpleFailNotifier thiz, KPHttpResultCallback callback) {
        HttpBaseModel data = new HttpBaseModel();
        data.success = false;
        if (callback != null) {
            callback.result(data);
        }
    }

}
