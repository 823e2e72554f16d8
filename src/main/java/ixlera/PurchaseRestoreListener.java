/*
 * Reports the outcome of a purchase restore. Every PURCHASED purchase becomes a success through
 * handlePurchaseResult. When none qualifies, including after a failed query or an empty list, a
 * single failure is reported instead.
 */
package ixlera;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import kunpanw.LanguageUtil;

public class PurchaseRestoreListener implements PurchasesResponseListener {
    public final GooglePayManager manager;

    public PurchaseRestoreListener(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list != null && list.size() != 0) {

                boolean hasRestore = false;
                for (Purchase purchase : list) {
                    // Pending and null purchases are skipped and do not count as restored.
                    if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        manager.handlePurchaseResult(true, "", purchase, 12000);
                        hasRestore = true;
                    }
                }

                if(!hasRestore){
                    // The result code here is OK, so the failure code is 0 + 12000 = 12000, the
                    // same value that successes carry; only the result flag tells them apart.
                    GooglePayManager.reportFailure(manager, "", LanguageUtil.getString("kp_google_no_own"), billingResult.getResponseCode() + 12000);
                }

            } else {
                GooglePayManager.reportFailure(manager, "", LanguageUtil.getString("kp_google_no_own"), billingResult.getResponseCode() + 12000);
            }
        } else {
            // A failed query uses its own response code plus 12000.
            GooglePayManager.reportFailure(manager, "", LanguageUtil.getString("kp_google_no_own"), billingResult.getResponseCode() + 12000);
        }
    }
}
