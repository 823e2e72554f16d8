/*
 * Runs a Google Play purchase through a lazily created singleton that holds the current pay model
 * and a pending flag. orderCallback takes the server's new order, points GooglePayManager at the
 * current activity, product and queryCallback, and opens a billing connection for that product and
 * order id. queryCallback then either sends the returned map to the purchase query or reports a
 * failure to the game. The static helpers start that query and forward failures to
 * CallbackDispatcher.
 */
package brivomex;

import android.app.Activity;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPPayModel;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.log.KPLog;

import java.util.Map;

import jalnolin.AbstractHandler;
import lormevan.HttpBaseModel;
import lormevan.HttpPayOrderModel;
import ixlera.BillingConnectionListener;
import ixlera.GooglePayManager;
import kunpanw.ActivityProvider;

public class PurchaseFlow {
    public static PurchaseFlow instance;
    /**
     * Query retry count used by GoogleQueryCallback; it is static, so it is shared by every flow
     * and purchase.
     */
    public static int retryCount;
    /**
     * True while an order request is outstanding; it is set before the request and cleared first
     * thing in orderCallback.
     */
    public boolean pending;
    public HttpPayOrderModel orderResponse;
    public KPPayModel payModel;
    public AbstractHandler queryCallback = new AbstractHandler() {
        @Override
        public void onEvent(boolean success, Map<String, Object> params) {
            KPLog.i("是否成功：" + success);
            KPLog.i(params.toString());
            if (success) {
                queryGoogleOrders(PurchaseFlow.this, params);
            } else {
                KPLoading.getInstance().hide();
                int code;
                try {
                    // A missing or non-integer code falls back to 12102: unboxing a null throws,
                    // as does a cast of another type, and both are caught.
                    code = (Integer) params.get("code");
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 12102;
                }
                String marketProductId = (String) params.get("marketProductId");
                String outOrderId = "";
                // Game order id and extra are reported only if the pay model's product matches the
                // failed market product; otherwise both stay empty.
                if (payModel != null) {
                    if (payModel.getProductId().equalsIgnoreCase(marketProductId)) {
                        outOrderId = payModel.getGameOrderId();
                    }
                }
                String extra = "";
                if (payModel != null) {
                    if (payModel.getProductId().equalsIgnoreCase(marketProductId)) {
                        extra = payModel.getOrderExtra();
                    }
                }
                CallbackDispatcher.getInstance().onPayResult(marketProductId, outOrderId, extra, 0, "支付失败", code);
            }
        }
    };
    public KPHttpResultCallback orderCallback = new KPHttpResultCallback() {
        @Override
        public void result(HttpBaseModel response) {
            super.result(response);
            // Cleared on both success and failure, so a later order request is not blocked.
            pending = false;
            if (response.success) {
                orderResponse = (HttpPayOrderModel) response;
                String productId = payModel.getProductId();
                String id = orderResponse.orderId;
                GooglePayManager payManager = GooglePayManager.getInstance();
                Activity activity = ActivityProvider.getActivity();
                // Results of this purchase reach queryCallback because it is installed as the
                // manager's callback here, together with the activity and product.
                payManager.activity = activity;
                payManager.pendingProductId = productId;
                payManager.callback = queryCallback;
                payManager.initBillingClient(activity);
                payManager.billingClient.startConnection(new BillingConnectionListener(payManager, productId, id));
            } else {
                KPLog.i("获取订单失败");
                String marketProductId = "";
                String outOrderId = "";
                String extra = "";
                if (payModel != null) {
                    marketProductId = payModel.getProductId();
                    outOrderId = payModel.getGameOrderId();
                    extra = payModel.getOrderExtra();
                }
                // A failure to create the order is reported as code 10004, with the pay model's
                // ids when a pay model exists.
                notifyPayResult(PurchaseFlow.this, false, marketProductId, outOrderId, extra, "支付失败", 10004);
                KPLoading.getInstance().hide();
            }
        }
    };

    public static PurchaseFlow getInstance() {
        if (instance == null) {
            instance = new PurchaseFlow();
        }
        return instance;
    }

    public static void queryGoogleOrders(PurchaseFlow payFlow, Map map) {
        String extra = (String) map.get("extra");
        String marketProductId = (String) map.get("marketProductId");
        // Loading is shown only when the app data asks for the SDK's own loading indicator.
        if (KPAppData.getInstance().isPayUseSDKLoading) {
            KPLoading.getInstance().show();
        }
        // The whole map is sent as the query; extra and marketProductId are pulled out for the
        // failure report.
        KPHttpMgr.getInstance().queryGoogleRequest(map, new GoogleQueryCallback(payFlow, map, extra, marketProductId));
    }

    public static void notifyPayResult(PurchaseFlow payFlow, boolean success, String productID, String outOrderId,
            String extra, String failureReason, int code) {
        // Forwards to CallbackDispatcher with production 0.
        CallbackDispatcher.getInstance().onPayResult(productID, outOrderId, extra, 0, failureReason, code);
    }

    public static boolean setPending(PurchaseFlow payFlow, boolean pending) {
        payFlow.pending = pending;
        return pending;
    }
}
