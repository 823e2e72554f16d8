/*
 * Hands a result model to the callback. A null model is replaced by a default one (success false,
 * errorCode -1), and a null callback receives nothing.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import lormevan.HttpBaseModel;

public class ResultNotifier {

    public static void notifyResult(ResultNotifier thiz, KPHttpResultCallback callback, HttpBaseModel httpBaseModel) {
        if (httpBaseModel == null) {
            httpBaseModel = new HttpBaseModel();
        }
        if (callback != null) {
            callback.result(httpBaseModel);
        }
    }

}
