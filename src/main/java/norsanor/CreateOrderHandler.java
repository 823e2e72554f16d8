/*
 * Turns the reply to an order-creation request into a result for the caller's callback. A
 * transport error, a reply whose success flag is false or absent, and JSON that cannot be parsed
 * all end in CreateOrderNotifier, which sends a bare failed model. Only a successful reply
 * produces an HttpPayOrderModel that carries the whole data object and its orderId.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import tortevan.HttpClient;
import mibero.ErrorCodeHandler;
import lormevan.HttpPayOrderModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderHandler implements HttpClient.HttpCallback {

    public final CreateOrderNotifier notifier;
    public final KPHttpResultCallback callback;

    public CreateOrderHandler(CreateOrderNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onError(Exception error) {
        CreateOrderNotifier.deliverFailure(this.notifier, this.callback);
    }

    @Override
    public void onSuccess(String responseData) {
        HttpPayOrderModel resultModel = new HttpPayOrderModel();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            if (!jsonObject.optBoolean("success")) {
                resultModel.errorCode = ErrorCodeHandler.handleErrorCode(jsonObject, false);
                CreateOrderNotifier.deliverFailure(this.notifier, this.callback);
                return;
            }
            resultModel.success = true;
            JSONObject dataObj = jsonObject.optJSONObject("data");
            resultModel.data = dataObj;
            // optString gives an empty string when orderId is absent, so the model can report
            // success with an empty order id.
            String orderId = dataObj.optString("orderId");
            resultModel.orderId = orderId;
            // With a null callback the result is dropped and nothing is raised.
            if (this.callback != null) {
                this.callback.result(resultModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CreateOrderNotifier.deliverFailure(this.notifier, this.callback);
        }
    }
}
