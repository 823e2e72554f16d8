/*
 * Handles the result of consuming a purchase. On success the purchase leaves
 * GooglePayManager.ownedPurchases, and in both outcomes the given callback is stopped on the UI
 * thread through dispatchCallback.
 */
package ixlera;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import jalnolin.AbstractHandler;

public class ConsumeListener implements ConsumeResponseListener {
    public final GooglePayManager manager;
    public final Purchase purchase;
    public final AbstractHandler callback;

    public ConsumeListener(GooglePayManager manager, Purchase purchase, AbstractHandler callback) {
        this.manager = manager;
        this.purchase = purchase;
        this.callback = callback;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i("game ", "消耗成功了");
            // ArrayList.remove matches by equals against the purchases added by
            // handlePurchaseResult; on failure the purchase stays in the list.
            manager.ownedPurchases.remove(purchase);
        } else {
            Log.i("game ", "消耗失败了");
        }
        manager.dispatchCallback(callback);
    }
}
