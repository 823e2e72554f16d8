/*
 * On a successful event, this handler sends the event's map to the purchase query. Otherwise it
 * hides loading and reports a failure with code 12108 and empty product and order ids.
 */
package brivomex;

import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.log.KPLog;

import java.util.Map;

import jalnolin.AbstractHandler;

public class UnconsumedOrderCallback extends AbstractHandler {
    public final PurchaseFlow payFlow;

    public UnconsumedOrderCallback(PurchaseFlow payFlow) {
        this.payFlow = payFlow;
    }

    @Override
    public void onEvent(boolean success, Map<String, Object> params) {
        KPLog.i("是否有未消耗订单：" + success);
        KPLog.i(params.toString());
        if (success) {
            PurchaseFlow.queryGoogleOrders(payFlow, params);
        } else {
            KPLoading.getInstance().hide();
            PurchaseFlow.notifyPayResult(payFlow, false, "", "", "", "支付失败", 12108);
        }
    }
}
