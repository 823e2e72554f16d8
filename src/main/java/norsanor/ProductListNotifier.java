package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import lormevan.HttpBaseModel;

public class ProductListNotifier {

    /**
     * Builds a new HttpBaseModel with success set to false and passes it to the callback; a null
     * callback means nothing is sent.
     */
    public static void deliverFailure(ProductListNotifier notifier, KPHttpResultCallback callback) {
        HttpBaseModel baseModel = new HttpBaseModel();
        baseModel.success = false;
        if (callback != null) {
            callback.result(baseModel);
        }
    }
}
