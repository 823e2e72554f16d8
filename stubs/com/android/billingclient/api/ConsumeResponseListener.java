package com.android.billingclient.api;

/** Stand-in for Google Play Billing's ConsumeResponseListener (not the real library). */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
