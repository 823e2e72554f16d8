package brivomex;

import android.os.Bundle;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPPayModel;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import jalnolin.AbstractHandler;
import jalnolin.Listener;
import lormevan.HttpBaseModel;
import lormevan.HttpPayQueryModel;
import app.tracking.AdjustTracker;
import galvovex.AnalyticsManager;
import ixlera.ConsumeListener;
import ixlera.GooglePayManager;
import kunpanw.ActivityProvider;

public class GoogleQueryCallback extends KPHttpResultCallback {
    public final String productId;
    public final String extra;
    /**
     * This is the map that was sent with the query. It is reused for retries and supplies the
     * currency, market product id and micro price for the purchase events.
     */
    public final Map extraMap;
    public final PurchaseFlow payFlow;

    public GoogleQueryCallback(PurchaseFlow payFlow, Map extraMap, String extra, String productId) {
        this.payFlow = payFlow;
        this.extraMap = extraMap;
        this.extra = extra;
        this.productId = productId;
    }

    @Override
    public void result(final HttpBaseModel response) {
        super.result(response);
        // Retry the query after five seconds, at most three times, for these error codes
        if (!response.success
                && PurchaseFlow.retryCount++ < 3
                && ("F10001".equalsIgnoreCase(response.errorCode)
                || "F1703".equalsIgnoreCase(response.errorCode)
                || "F1000".equalsIgnoreCase(response.errorCode)
                || "F-100".equalsIgnoreCase(response.errorCode))) {
            ActivityProvider.postDelayed(5000, new Listener() {
                @Override
                public void onComplete() {
                    PurchaseFlow.queryGoogleOrders(payFlow, extraMap);
                }
            });
            return;
        }
        // Reached after success, after an error code that is not retried, or once the counter test
        // fails. Failures seen at counts 0, 1 and 2 retry, the one at 3 falls through, and the
        // counter returns to 0 for the next purchase.
        PurchaseFlow.retryCount = 0;
        // Starts as the map's extra value, which the failure branch uses to find purchases;
        // success replaces it with the server's order id.
        String orderId = extra;
        if (response.success) {
            final HttpPayQueryModel query = (HttpPayQueryModel) response;
            orderId = query.orderId;
            // Status 5 additionally sends the slow query request for this order before consuming.
            if (response.status == 5) {
                KPHttpMgr.getInstance().queryGoogleSlowRequest(orderId);
            }
            GooglePayManager payManager = GooglePayManager.getInstance();
            // The game hears the result, with the server's status, from this handler's onStop. The
            // handler is given to each consume listener or, when nothing is consumed, to
            // dispatchCallback.
            AbstractHandler consumeHandler = new AbstractHandler() {
                @Override
                public void onStop() {
                    KPLoading.getInstance().hide();
                    CallbackDispatcher.getInstance().onPayResult(query.productId, query.gameOrderId, query.orderExtra,
                            query.production, "", response.status);
                }
            };
            int consumed = 0;
            for (Purchase purchase : payManager.ownedPurchases) {
                if (purchase.getAccountIdentifiers().getObfuscatedAccountId().equalsIgnoreCase(orderId)) {
                    ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    payManager.billingClient.consumeAsync(params, new ConsumeListener(payManager, purchase, consumeHandler));
                    consumed++;
                    KPLog.i("处理消耗了");
                }
            }
            // With no owned purchase matching the order, no consume listener holds the handler, so
            // it is handed to the pay manager directly.
            if (consumed == 0) {
                payManager.dispatchCallback(consumeHandler);
            }
            if (response.status == 1) {
                // Purchase events are logged only for status 1 with the handled flag set, and only
                // when the query map has entries.
                if (query.handled) {
                    // The first matching purchase, if any, goes to the Adjust and analytics
                    // events; Adjust is skipped when none matches.
                    Purchase p = null;
                    for (Purchase purchase : GooglePayManager.getInstance().ownedPurchases) {
                        if (purchase.getAccountIdentifiers().getObfuscatedAccountId().equalsIgnoreCase(orderId)) {
                            p = purchase;
                            break;
                        }
                    }
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    int production = query.production;
                    if (extraMap != null) {
                        try {
                            if (extraMap.size() > 0) {
                                Bundle bundle = new Bundle();
                                String currency = (String) extraMap.get("currency");
                                String marketProductId = (String) extraMap.get("marketProductId");
                                String priceAmountMicros = (String) extraMap.get("priceAmountMicros");
                                double price;
                                try {
                                    // The map holds the price in micro units, so "4990000" gives
                                    // 4.99. A missing or non-numeric value becomes 0.0, and the
                                    // events below are then skipped.
                                    price = Double.parseDouble(priceAmountMicros) / 1E06;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    price = 0.0;
                                }
                                KPLog.i("price2 = " + price);
                                if (!KPStrUtil.isEmpty(currency) && !KPStrUtil.isEmpty(marketProductId) && price > 0.0) {
                                    bundle.putString("fb_currency", currency);
                                    bundle.putString("fb_content_id", marketProductId);
                                    bundle.putInt("fb_num_items", 1);
                                    try {
                                        tracker.facebookLogger.logPurchase(BigDecimal.valueOf(price),
                                                Currency.getInstance(currency), bundle);
                                        if (p != null) {
                                            AdjustTracker.getInstance().trackPurchase(currency, price, p);
                                        }
                                        AnalyticsManager.getInstance().logPurchase(production, currency, marketProductId,
                                                price, p);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            KPLoading.getInstance().hide();
            KPPayModel model = payFlow.payModel;
            // The game order id and extra come from the current pay model only when its product
            // matches the queried one; otherwise empty strings are reported.
            String gameOrderId = model != null && model.getProductId().equalsIgnoreCase(productId)
                    ? payFlow.payModel.getGameOrderId() : "";
            KPPayModel model2 = payFlow.payModel;
            String orderExtra = model2 != null && model2.getProductId().equalsIgnoreCase(productId)
                    ? payFlow.payModel.getOrderExtra() : "";
            CallbackDispatcher.getInstance().onPayResult(productId, gameOrderId, orderExtra, 0, "支付失败", 10007);
            GooglePayManager payManager = GooglePayManager.getInstance();
            for (Purchase purchase : payManager.ownedPurchases) {
                if (purchase.getAccountIdentifiers().getObfuscatedAccountId().equalsIgnoreCase(orderId)) {
                    ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    // Purchases found by the map's extra value are consumed with a null handler,
                    // since the failure was already reported above.
                    payManager.billingClient.consumeAsync(params, new ConsumeListener(payManager, purchase, null));
                    KPLog.i("处理消耗了");
                }
            }
        }
    }
}
