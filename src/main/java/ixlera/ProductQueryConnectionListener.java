/*
 * Fetches details for a list of product ids once the BillingClient connects and hands the response
 * to ProductDetailsFetchListener. A failed setup or a disconnection instead reports a failed,
 * empty product query through GooglePayManager.onProductsQueried.
 */
package ixlera;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;
import java.util.List;

public class ProductQueryConnectionListener implements BillingClientStateListener {
    public final GooglePayManager manager;
    /**
     * A raw list whose elements are cast to String when the query is built, so it must hold only
     * product id strings.
     */
    public final List productIds;

    public ProductQueryConnectionListener(GooglePayManager manager, List productIds) {
        this.manager = manager;
        this.productIds = productIds;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            KPLog.i("连接 google iap 服务成功");
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (int i = 0; i < productIds.size(); i++) {
                // Every id is queried as INAPP, the type whose one-time offer details
                // ProductDetailsFetchListener reads.
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId((String) productIds.get(i))
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            manager.billingClient.queryProductDetailsAsync(params, new ProductDetailsFetchListener(manager));
        } else {
            GooglePayManager.onProductsQueried(manager, false, null);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        KPLog.i("连接 google iap 服务失败了");
        // The library also calls this if the connection drops after setup, and that reports the
        // same failed query.
        GooglePayManager.onProductsQueried(manager, false, null);
    }
}
