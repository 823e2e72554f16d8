/*
 * Holds the shared state for Google Play in-app billing: the BillingClient, the activity and
 * pending product id used by purchase flows, the AbstractHandler that receives results, the
 * purchases already reported, and price data per product. The listener classes in this package
 * call back into it. Purchase results end in handlePurchaseResult, which builds a result map for
 * callback.onEvent, and failures go through reportFailure with a numeric code. initBillingClient
 * must run before those listeners use billingClient.
 */
package ixlera;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnolin.AbstractHandler;
import brivomex.CallbackDispatcher;
import brivomex.ConfigManager;
import brivomex.ViewManager;
import ralmemex.DialogInfo;
import kunpanw.LanguageUtil;

public class GooglePayManager {
    public static GooglePayManager instance;

    public Activity activity;
    public BillingClient billingClient;
    public String pendingProductId;
    public AbstractHandler callback;
    

    public static synchronized GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        return instance;
    }
    
    /**
     * Builds the client only once, so later calls keep the existing client even for a different
     * activity. The activity serves only as the builder's context and is not stored in the
     * activity field.
     */
    public final void initBillingClient(Activity activity){
        if(billingClient == null){

            /*1.创建BillingClient。
            注意：对于其中的参数，一般BuilderXXX()都是必须设置的参数，setXXX()都是非必须设置的参数
            2.设置purchasesUpdatedListener监听器，监听google play购买服务中事件触发回调（即购买完成后该监听器的onPurchasesUpdated()）
            3.调用enablePendingPurchases()方法开启支持挂起状态的购买*/
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesListener) // 设置监听，收到购买结果时候执行onPurchasesUpdated()。
                    .enablePendingPurchases().build();


        }
    }
    
    public PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener(){
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            // An OK result with a null list falls to the failure branch, giving code 0 + 12000 =
            // 12000 with result false.
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                KPLog.i("成功了");
                for (Purchase purchase : purchases) {
                    handlePurchaseResult(true, "", purchase, 12000);
                }
            } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // 您已购买此商品。
                KPLog.i("已经拥有了");
                PurchaseQueryListener purchaseQueryListener = new PurchaseQueryListener(GooglePayManager.this);
                // Queries owned in-app purchases and lets PurchaseQueryListener report each
                // purchased one as a success, so an item that is already owned still reaches the
                // callback.
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        purchaseQueryListener
                );
            } else {
                KPLog.i("支付失败了");
                // The failure code is the response code plus 12000; for example, a response code
                // of 3 gives 12003.
                reportFailure(GooglePayManager.this, pendingProductId, LanguageUtil.getString("kp_pay_fail"), responseCode + 12000);
            }
        }
    };

    /**
     * Purchases already reported as successes; handlePurchaseResult adds at most one per account
     * id, and ConsumeListener removes them once consumed.
     */
    public ArrayList<Purchase> ownedPurchases = new ArrayList<>();

    /**
     * Runs callback.onStop on the UI thread, using activity or, when that is null, the
     * ViewManager's pending activity; a null callback does nothing.
     */
    public void dispatchCallback(final AbstractHandler callback){
        if(callback != null){
            Activity uiActivity = activity;
            if(uiActivity == null){
                uiActivity = ViewManager.getInstance().pendingActivity;
                KPLog.i("activity = null");
            }
            uiActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onStop();
                }
            });
        }
    }

    //支付结果，回调给上层
    public final void handlePurchaseResult(boolean result, String productId, Purchase purchase, int code){
        Map<String, Object> eventParams = new HashMap<>();
        if(result){
            // This is the account id set on the billing flow by ProductDetailsLaunchListener, and
            // it is used both as extra and as orderId.
            String accountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            String thisProductId = purchase.getProducts().get(0);
            String googleOrderId = purchase.getOrderId();
            // Purchase time arrives in milliseconds and is sent in seconds; for example, 5500
            // becomes 5.
            long purchaseTime = purchase.getPurchaseTime() / 1000;
            String purchaseToken = purchase.getPurchaseToken();
            String purchaseSign = purchase.getSignature();
            long purchaseState = purchase.getPurchaseState();

            eventParams.put("extra", accountId);
            eventParams.put("marketProductId", thisProductId);
            eventParams.put("googleOrderId", googleOrderId);
            eventParams.put("purchaseTime", purchaseTime);
            eventParams.put("purchaseToken", purchaseToken);
            eventParams.put("purchaseSign", purchaseSign);
            eventParams.put("purchaseState", purchaseState);
            eventParams.put("orderId", accountId);

            // Price fields come from the DialogInfo stored by ProductDetailsLaunchListener, where
            // negativeText holds the currency, positiveText the formatted price and url the price
            // in micros. A product that was never launched here has no entry, so these keys are
            // left out.
            DialogInfo info = productInfoMap.get(thisProductId);
            if (info != null) {
                if (!KPStrUtil.isEmpty(info.negativeText)) {
                    eventParams.put("currency", info.negativeText);
                }
                if (!KPStrUtil.isEmpty(info.positiveText)) {
                    eventParams.put("formatterPrice", info.positiveText);
                }
                if (!KPStrUtil.isEmpty(info.url)) {
                    eventParams.put("priceAmountMicros", info.url);
                }
            }

            //同一个订单只记录一次
            boolean needInsert = true;
            // The match is by account id, ignoring case, so a later purchase with the same account
            // id is not added.
            for (Purchase tmp : ownedPurchases) {
                String tmpAccountId = tmp.getAccountIdentifiers().getObfuscatedAccountId();
                if(tmpAccountId.equalsIgnoreCase(accountId)){
                    needInsert = false;
                    break;
                }
            }
            if(needInsert) {
                ownedPurchases.add(purchase);
            }
        }else{
            if(!KPStrUtil.isEmpty(productId)){
                eventParams.put("marketProductId", productId);
            }
        }
        eventParams.put("code", code);
        AbstractHandler cb = callback;
        if(cb != null){
            cb.onEvent(result, eventParams);
        }
    }

    public static void reportFailure(GooglePayManager manager, String productId, String msg, int code){
        manager.handlePurchaseResult(false, productId, null, code);
    }

    public Map<String, DialogInfo> productInfoMap = new HashMap<>();

    /**
     * Hides the loading indicator only after ConfigManager reports its config requested, then
     * hands the product list, which is null on failure, to CallbackDispatcher.
     */
    public static void onProductsQueried(GooglePayManager googlePayManager, boolean result, List objects){
        if(ConfigManager.getInstance().configRequested) {
            KPLoading.getInstance().hide();
        }
        CallbackDispatcher.getInstance().onProductsResult(objects);
    }



}
