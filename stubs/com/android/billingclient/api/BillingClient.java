package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Google Play Billing's BillingClient (not the real library). It always connects,
 * makes product details from the queried ids and answers a purchase unpaid (USER_CANCELED) unless
 * completeNextPurchase() was called. Listeners run on the main looper. State is static so that
 * tests sharing the JVM can set it up and reset() it.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    static final List<Purchase> OWNED = new CopyOnWriteArrayList<>();
    static final Map<String, ProductDetails.OneTimePurchaseOfferDetails> PRICES = new ConcurrentHashMap<>();
    static final AtomicBoolean COMPLETE_NEXT = new AtomicBoolean();
    static final AtomicInteger ORDER_COUNTER = new AtomicInteger();

    /** Test hook: the price fields given to the product details of productId. */
    public static void registerPrice(String productId, String formattedPrice, String currencyCode, long priceAmountMicros) {
        PRICES.put(productId, new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, currencyCode, priceAmountMicros));
    }

    /** Test hook: the next launchBillingFlow completes with a PURCHASED purchase (applies once). */
    public static void completeNextPurchase() {
        COMPLETE_NEXT.set(true);
    }

    /** Test hook: clears held purchases, registered prices and the complete flag. */
    public static void reset() {
        OWNED.clear();
        PRICES.clear();
        COMPLETE_NEXT.set(false);
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Never disconnects; real Play Billing can call onBillingServiceDisconnected when the
        // connection drops.
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Any id gets details, with an empty zero price if unregistered; real Play Billing
            // leaves unknown ids out.
            ProductDetails.OneTimePurchaseOfferDetails offer = PRICES.get(product.productId);
            if (offer == null) {
                offer = new ProductDetails.OneTimePurchaseOfferDetails("", "", 0);
            }
            list.add(new ProductDetails(product.productId, product.productType, offer));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        // Ignores params and returns every held purchase; real Play Billing returns only purchases
        // of the queried product type.
        final List<Purchase> list = new ArrayList<>(OWNED);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen and the activity is unused; real Play Billing shows Google Play's
        // purchase UI.
        if (COMPLETE_NEXT.getAndSet(false)) {
            String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
            Purchase purchase = new Purchase(params.obfuscatedAccountId, productId, UUID.randomUUID().toString(),
                    "GPA." + ORDER_COUNTER.incrementAndGet(), System.currentTimeMillis());
            OWNED.add(purchase);
            final List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), list));
        } else {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.purchaseToken;
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : OWNED) {
            if (purchase.getPurchaseToken().equals(token) && OWNED.remove(purchase)) {
                code = BillingResponseCode.OK;
            }
        }
        final BillingResult result = new BillingResult(code);
        mainHandler.post(() -> listener.onConsumeResponse(result, token));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // Builds without a listener too; real build() throws IllegalArgumentException when
            // none was set.
            return new BillingClient(listener);
        }
    }
}
