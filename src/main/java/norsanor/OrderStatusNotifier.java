package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import lormevan.HttpBaseModel;

public class OrderStatusNotifier {

    /**
     * Builds a failed HttpBaseModel that carries the given error code exactly as passed and sends
     * it to the callback; a null callback means nothing is sent.
     */
    public static void deliverErrorCode(OrderStatusNotifier notifier, KPHttpResultCallback callback,
                                        String errorCode) {
        HttpBaseModel baseModel = new HttpBaseModel();
        baseModel.success = false;
        baseModel.errorCode = errorCode;
        if (callback != null) {
            callback.result(baseModel);
        }
    }
}
