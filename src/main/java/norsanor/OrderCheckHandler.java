/*
 * Parses an order check reply into an HttpPayQueryModel holding the status, game order id, order
 * extra and product id. A transport error, a false or absent success flag and a parse failure each
 * send OrderCheckNotifier's plain failed model, so the callback sees no error code in those cases.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import tortevan.HttpClient;
import mibero.ErrorCodeHandler;
import lormevan.HttpPayQueryModel;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCheckHandler implements HttpClient.HttpCallback {

    public final OrderCheckNotifier notifier;
    public final KPHttpResultCallback callback;

    public OrderCheckHandler(OrderCheckNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onError(Exception error) {
        OrderCheckNotifier.deliverFailure(this.notifier, this.callback);
    }

    @Override
    public void onSuccess(String responseData) {
        // The raw reply is logged before parsing, failed replies included.
        KPLog.i("response = ", responseData);
        HttpPayQueryModel resultModel = new HttpPayQueryModel();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            if (!jsonObject.optBoolean("success")) {
                OrderCheckNotifier.deliverFailure(this.notifier, this.callback);
                resultModel.errorCode = ErrorCodeHandler.handleErrorCode(jsonObject, false);
                return;
            }
            resultModel.success = true;

            JSONObject dataObj = jsonObject.optJSONObject("data");
            // optInt returns 0 for a missing status, so an absent status cannot be told apart from
            // a status of 0.
            resultModel.status = dataObj.optInt("status");
            resultModel.gameOrderId = dataObj.optString("gameOrderId");
            resultModel.orderExtra = dataObj.optString("orderExtra");
            resultModel.productId = dataObj.optString("productId");

            // An empty orderExtra falls back to the game order id; for example, orderExtra "" with
            // gameOrderId "G7" gives orderExtra "G7".
            if (KPStrUtil.isEmpty(resultModel.orderExtra)) {
                resultModel.orderExtra = resultModel.gameOrderId;
            }
            // The callback receives the HttpPayQueryModel itself, with success set to true.
            if (this.callback != null) {
                this.callback.result(resultModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            OrderCheckNotifier.deliverFailure(this.notifier, this.callback);
        }
    }
}
