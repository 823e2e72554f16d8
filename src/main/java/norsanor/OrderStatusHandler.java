/*
 * Parses an order status reply into an HttpPayQueryModel holding the status, order ids, extra,
 * product id, production flag and handled flag. A server-side failure passes the reply's own
 * errorCode string to OrderStatusNotifier. A transport error or a reply that cannot be parsed
 * reports the fixed code "F-100" instead, so the callback always gets a code it can tell apart
 * from the server's.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.utils.KPStrUtil;

import tortevan.HttpClient;
import mibero.ErrorCodeHandler;
import lormevan.HttpPayQueryModel;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusHandler implements HttpClient.HttpCallback {

    public final OrderStatusNotifier notifier;
    public final KPHttpResultCallback callback;

    public OrderStatusHandler(OrderStatusNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onError(Exception error) {
        // Transport errors use the same fixed code as parse failures.
        OrderStatusNotifier.deliverErrorCode(this.notifier, this.callback, "F-100");
    }

    @Override
    public void onSuccess(String responseData) {
        HttpPayQueryModel model = new HttpPayQueryModel();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            if (!jsonObject.optBoolean("success")) {
                model.errorCode = ErrorCodeHandler.handleErrorCode(jsonObject, false);
                // The callback receives the raw errorCode field, which is an empty string when the
                // reply has none.
                OrderStatusNotifier.deliverErrorCode(this.notifier, this.callback, jsonObject.optString("errorCode"));
                return;
            }
            model.success = true;

            JSONObject dataObj = jsonObject.optJSONObject("data");
            model.status = dataObj.optInt("status");
            model.gameOrderId = dataObj.optString("gameOrderId");
            model.orderExtra = dataObj.optString("orderExtra");
            model.productId = dataObj.optString("productId");
            model.orderId = dataObj.optString("orderId");
            // isProduction is read as an int, 0 when absent, and isSend as a boolean, false when
            // absent.
            model.production = dataObj.optInt("isProduction");
            model.handled = dataObj.optBoolean("isSend");

            // An empty orderExtra falls back to the game order id, the same rule the order check
            // uses.
            if (KPStrUtil.isEmpty(model.orderExtra)) {
                model.orderExtra = model.gameOrderId;
            }
            if (this.callback != null) {
                this.callback.result(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            OrderStatusNotifier.deliverErrorCode(this.notifier, this.callback, "F-100");
        }
    }
}
