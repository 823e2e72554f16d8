/*
 * Turns a product details response into KPProductModel objects and hands them to
 * GooglePayManager.onProductsQueried; a null or empty list is reported as a failure with no
 * products. The billing result code is not checked, so the list alone decides the outcome.
 */
package ixlera;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.kp.sdk.model.KPProductModel;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsFetchListener implements ProductDetailsResponseListener {
    public final GooglePayManager manager;

    public ProductDetailsFetchListener(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (productDetailsList == null || productDetailsList.size() == 0) {
            GooglePayManager.onProductsQueried(manager, false, null);
        } else {
            List<KPProductModel> productModelList = new ArrayList<>();
            for (ProductDetails details : productDetailsList) {
                KPProductModel product = new KPProductModel();
                product.productId = details.getProductId();
                product.title = details.getTitle();
                product.name = details.getName();
                product.productType = details.getProductType();
                // Price fields come from the one-time purchase offer, which matches the INAPP type
                // queried by ProductQueryConnectionListener.
                product.formatterPrice = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                product.priceCurrencyCode = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                // Micros are kept as a string; for example, a price of 4.99 arrives as 4990000 and
                // is stored as "4990000".
                product.priceAmountMicros = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros() + "";
                product.productDescription = details.getDescription();
                product.skuDetailsToken = "";
                productModelList.add(product);
            }
            GooglePayManager.onProductsQueried(manager, true, productModelList);
        }
    }
}
