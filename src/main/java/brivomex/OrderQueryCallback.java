/*
 * On a successful event, this handler sends the event's map to the purchase query. Otherwise it
 * creates a new Google Play order from the flow's current pay model. The order reply goes to the
 * flow's orderCallback, which clears the pending flag and starts the billing connection.
 */
package brivomex;

import android.app.Activity;

import com.kp.sdk.constant.KPEPayType;
import com.kp.sdk.constant.KPERegionType;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;
import java.util.Map;

import jalnolin.AbstractHandler;

public class OrderQueryCallback extends AbstractHandler {
    public final Activity activity;
    public final PurchaseFlow payFlow;

    public OrderQueryCallback(PurchaseFlow payFlow, Activity activity) {
        this.payFlow = payFlow;
        this.activity = activity;
    }

    @Override
    public void onEvent(boolean success, final Map<String, Object> params) {
        KPLog.i("查询是否成功 = " + success);
        // Both branches run on the activity's UI thread rather than on the caller's thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    PurchaseFlow.queryGoogleOrders(payFlow, params);
                } else {
                    KPEPayType type = KPEPayType.Google;
                    // Only one order request may be in flight at a time
                    if (!payFlow.pending) {
                        payFlow.pending = true;
                        HashMap<String, Object> hashMap = new HashMap<>();
                        // Game order id and extra stand in for each other: if only one is set,
                        // both request fields carry it. For example, an empty game order id with
                        // extra "x" sends "x" twice.
                        String gameOrderId = payFlow.payModel.getGameOrderId();
                        if (KPStrUtil.isEmpty(gameOrderId)) {
                            gameOrderId = payFlow.payModel.getOrderExtra();
                        }
                        String orderExtra = payFlow.payModel.getOrderExtra();
                        if (KPStrUtil.isEmpty(orderExtra)) {
                            orderExtra = payFlow.payModel.getGameOrderId();
                        }
                        hashMap.put("serverId", payFlow.payModel.getServerId());
                        hashMap.put("productId", payFlow.payModel.getProductId());
                        hashMap.put("quantity", 1);
                        hashMap.put("gameOrderId", gameOrderId);
                        hashMap.put("gameOrderExtra", orderExtra);
                        hashMap.put("payType", type.getIndex());
                        // Region and age range are sent only when the pay region is JP.
                        if (KPAppData.getInstance().payRegion != null
                                && KPAppData.getInstance().payRegion == KPERegionType.JP) {
                            hashMap.put("payRegion", KPAppData.getInstance().payRegion.getType());
                            hashMap.put("ageRange", KPAppData.getInstance().payAgeRange);
                        }
                        // Notify URL, price, local price and currency code are optional and are
                        // left out of the request when empty.
                        if (!KPStrUtil.isEmpty(payFlow.payModel.getNotifyURL())) {
                            hashMap.put("notifyUrl", payFlow.payModel.getNotifyURL());
                        }
                        if (!KPStrUtil.isEmpty(payFlow.payModel.getPrice())) {
                            hashMap.put("price", payFlow.payModel.getPrice());
                        }
                        if (!KPStrUtil.isEmpty(payFlow.payModel.getLocalPrice())) {
                            hashMap.put("localPrice", payFlow.payModel.getLocalPrice());
                        }
                        if (!KPStrUtil.isEmpty(payFlow.payModel.getCurrencyCode())) {
                            hashMap.put("currencyCode", payFlow.payModel.getCurrencyCode());
                        }
                        // orderCallback resets pending when the reply arrives, so a new order can
                        // be created only after the previous request has answered.
                        KPHttpMgr.getInstance().orderRequestHw(hashMap, payFlow.orderCallback);
                    }
                }
            }
        });
    }
}
