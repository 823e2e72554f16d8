/*
 * Reports owned in-app purchases found after an item-already-owned result: each purchase in the
 * PURCHASED state goes to handlePurchaseResult as a success with code 12000. Pending purchases, a
 * failed query and an empty list produce no callback at all.
 */
package ixlera;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public class PurchaseQueryListener implements PurchasesResponseListener {
    public final GooglePayManager manager;

    public PurchaseQueryListener(GooglePayManager manager) {
        this.manager = manager;
    }
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            if(list != null && list.size() > 0){
                for (Purchase purchase : list) {
                    if(purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                        // handlePurchaseResult adds each purchase to ownedPurchases unless one
                        // with the same account id is already there.
                        manager.handlePurchaseResult(true, "", purchase, 12000);
                    }
                }
            }
        }
    }
}
