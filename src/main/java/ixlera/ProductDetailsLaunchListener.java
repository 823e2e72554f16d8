/*
 * Finishes a purchase attempt started by BillingConnectionListener. It finds the requested product
 * among the returned details and opens the Google Play purchase screen with the account id
 * attached. It then records the product's price data in GooglePayManager.productInfoMap, where
 * handlePurchaseResult reads it when the purchase completes. When currency, product id and a
 * positive price are all known, it also sends a checkout-started event to Facebook, Adjust and
 * Firebase.
 */
package ixlera;

import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.kp.sdk.model.KPEvent;
import com.kp.sdk.model.KPEventAttr;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import brivomex.AnalyticsTracker;
import ralmemex.DialogInfo;
import app.tracking.AdjustTracker;
import galvovex.AnalyticsManager;
import kunpanw.LanguageUtil;

public class ProductDetailsLaunchListener implements ProductDetailsResponseListener {
    public final GooglePayManager payManager;
    public final String productId;
    public final String accountId;

    public ProductDetailsLaunchListener(GooglePayManager manager, String productId, String accountId) {
        this.payManager = manager;
        this.productId = productId;
        this.accountId = accountId;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // When no details come back at all, code 12101 is reported; the billing result code is not
        // consulted.
        if (productDetailsList == null || productDetailsList.size() == 0) {
            GooglePayManager.reportFailure(payManager, productId, LanguageUtil.getString("kp_google_query_fail"), 12101);
            return;
        }
        for (ProductDetails details: productDetailsList) {
            // Ids are compared ignoring case, and the break below stops after the first match; if
            // no id matches, nothing is reported.
            if(productId.equalsIgnoreCase(details.getProductId())){

                // 拉起google支付界面
                ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .build());
                // The account id set here comes back on the Purchase, and handlePurchaseResult
                // uses it as extra, as orderId and for its duplicate check.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(accountId)
                        .build();
                int responseCode = payManager.billingClient.launchBillingFlow(payManager.activity, flowParams).getResponseCode();
                KPLog.i("启动 google 支付");
                // A launch failure reports the response code plus 12000, but the steps below still
                // run, so price data is stored and checkout events are sent either way.
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    GooglePayManager.reportFailure(payManager, details.getProductId(), LanguageUtil.getString("kp_pay_fail"), responseCode + 12000);
                }

                // DialogInfo serves as a plain holder: title is the product id, message the
                // product type, negativeText the currency, positiveText the formatted price and
                // url the price in micros.
                DialogInfo info = new DialogInfo();
                info.title = details.getProductId();
                info.message = details.getProductType();
                info.negativeText = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                info.positiveText = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                info.url = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros() + "";

                if(info.title != null) {
                    // Keyed by product id, so a later launch of the same product replaces the
                    // entry.
                    payManager.productInfoMap.put(info.title, info);
                }
                KPLog.i("支付的次数计算");
                // Only non-empty values are added, so absent keys read back as null below.
                Map<String, String> eventParams = new HashMap<>();
                if(!KPStrUtil.isEmpty(info.title)){
                    eventParams.put("marketProductId", info.title);
                }
                if(!KPStrUtil.isEmpty(info.negativeText)){
                    eventParams.put("currency", info.negativeText);
                }

                if(!KPStrUtil.isEmpty(info.positiveText)){
                    eventParams.put("formatterPrice", info.positiveText);
                }
                if(!KPStrUtil.isEmpty(info.message)){
                    eventParams.put("productType", info.message);
                }

                if(!KPStrUtil.isEmpty(info.url)){
                    eventParams.put("priceAmountMicros", info.url);
                }

                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                try {
                    if (eventParams.size() > 0) {
                        Bundle bundle = new Bundle();
                        String currency = eventParams.get("currency");
                        String marketProductId = eventParams.get("marketProductId");
                        String productType = eventParams.get("productType");
                        String priceAmountMicros = eventParams.get("priceAmountMicros");
                        double price;
                        try {
                            // Micros are divided by one million; for example, "4990000" gives
                            // 4.99. A missing or unparsable value becomes 0.0, which blocks all
                            // three events.
                            price = Double.parseDouble(priceAmountMicros) / 1E06;
                        } catch (Exception e) {
                            e.printStackTrace();
                            price = 0.0;
                        }
                        // All three events need a currency, a product id and a positive price.
                        if (!KPStrUtil.isEmpty(currency) && !KPStrUtil.isEmpty(marketProductId) && price > 0.0) {
                            bundle.putString("fb_currency", currency);
                            bundle.putString("fb_content_id", marketProductId);
                            bundle.putInt("fb_num_items", 1);
                            bundle.putString("fb_content_type", productType);
                            bundle.putInt("fb_payment_info_available", 1);
                            // Facebook's initiated-checkout event always counts one item with
                            // payment info available.
                            tracker.facebookLogger.logEvent("fb_mobile_initiated_checkout", bundle);
                            try {
                                JSONObject checkoutObj = new JSONObject();
                                checkoutObj.put("productId", marketProductId);
                                checkoutObj.put("price", price);
                                checkoutObj.put("quantity", 1);
                                checkoutObj.put("available", 1);
                                checkoutObj.put(KPEventAttr.Currency.getName(), currency);
                                // Adjust receives the product id, price, quantity and
                                // availability, plus the currency under the name of
                                // KPEventAttr.Currency.
                                AdjustTracker.getInstance().trackCustomEvent(KPEvent.kpEventCheckoutInitiated.toString(), checkoutObj);
                                JSONObject firebaseObj = new JSONObject();
                                firebaseObj.put("item_id", marketProductId);
                                firebaseObj.put("currency", currency);
                                // The Firebase begin_checkout event goes through AnalyticsManager,
                                // so it is logged only when Firebase analytics is enabled there.
                                AnalyticsManager.getInstance().logEvent("begin_checkout", firebaseObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
