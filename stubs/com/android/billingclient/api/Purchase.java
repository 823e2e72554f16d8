package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's Purchase (not the real library): a completed one-product
 * purchase made by the stand-in BillingClient, with an empty signature.
 */
public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final AccountIdentifiers accountIdentifiers;
    private final String productId;
    private final String purchaseToken;
    private final String orderId;
    private final long purchaseTime;

    Purchase(String obfuscatedAccountId, String productId, String purchaseToken, String orderId, long purchaseTime) {
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId);
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return "";
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        // Always PURCHASED; real purchases may be PENDING.
        return PurchaseState.PURCHASED;
    }
}
