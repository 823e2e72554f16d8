/*
 * Drives one purchase attempt once the BillingClient connection is up. On success it queries
 * details for the single in-app product and hands them to ProductDetailsLaunchListener, which
 * opens the purchase screen for the same account id. A failed setup and a disconnection both
 * report failure code 12100 through GooglePayManager.reportFailure.
 */
package ixlera;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;

import kunpanw.LanguageUtil;

public class BillingConnectionListener implements BillingClientStateListener {
    public final GooglePayManager payManager;
    public final String productId;
    public final String accountId;

    public BillingConnectionListener(GooglePayManager manager, String productId, String accountId) {
        this.payManager = manager;
        this.productId = productId;
        this.accountId = accountId;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            KPLog.i("连接 google iap 服务成功");
            // 连接成功后查询商品详情，查到后再拉起支付
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            // Only the INAPP product type is requested, which matches the one-time offer details
            // the launch listener reads.
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            payManager.billingClient.queryProductDetailsAsync(params, new ProductDetailsLaunchListener(payManager, productId, accountId));
        } else {
            // The response code is not added in, so every failed setup reports the fixed code
            // 12100.
            GooglePayManager.reportFailure(payManager, productId, LanguageUtil.getString("kp_google_connect_fail"), 12100);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        KPLog.i("连接 google iap 服务失败了");
        // The library also calls this if an established connection drops later, and that reports
        // the same failure.
        GooglePayManager.reportFailure(payManager, productId, LanguageUtil.getString("kp_google_connect_fail"), 12100);
    }
}
