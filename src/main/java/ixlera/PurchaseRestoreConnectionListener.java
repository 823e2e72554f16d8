/*
 * Starts a restore of owned in-app purchases. Once the BillingClient connects, it queries INAPP
 * purchases and lets PurchaseRestoreListener report them, while a failed setup or a disconnection
 * reports a failure with an empty product id.
 */
package ixlera;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.kp.sdk.utils.log.KPLog;

import kunpanw.LanguageUtil;

public class PurchaseRestoreConnectionListener implements BillingClientStateListener {
    public final GooglePayManager manager;

    public PurchaseRestoreConnectionListener(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            KPLog.i("连接 google iap 服务成功");
            PurchaseRestoreListener restoreListener = new PurchaseRestoreListener(manager);
            manager.billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    restoreListener
            );
        } else {
            // Unlike the purchase path, a failed setup here carries the response code plus 12000;
            // for example, 3 gives 12003.
            GooglePayManager.reportFailure(manager, "", LanguageUtil.getString("kp_google_connect_fail"), billingResult.getResponseCode() + 12000);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        KPLog.i("连接 google iap 服务失败了");
        // A disconnection has no result code, so the fixed code 12100 is used.
        GooglePayManager.reportFailure(manager, "", LanguageUtil.getString("kp_google_connect_fail"), 12100);
    }
}
