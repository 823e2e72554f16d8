package ixlera;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.kp.sdk.model.KPProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns queried one-time products into KPProductModel and hands them to onProductsQueried. A null
 * or empty list is reported as a failure with a null list.
 */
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
            for (ProductDetails tmp : productDetailsList) {
                KPProductModel tmpProduct = new KPProductModel();
                tmpProduct.productId = tmp.getProductId();
                tmpProduct.title = tmp.getTitle();
                tmpProduct.name = tmp.getName();
                tmpProduct.productType = tmp.getProductType();
                // Each product must have one-time offer details, which holds because only INAPP
                // products are queried.
                tmpProduct.formatterPrice = tmp.getOneTimePurchaseOfferDetails().getFormattedPrice();
                tmpProduct.priceCurrencyCode = tmp.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                // The price stays in micros as a string, so 1.99 becomes "1990000".
                tmpProduct.priceAmountMicros = tmp.getOneTimePurchaseOfferDetails().getPriceAmountMicros() + "";
                tmpProduct.productDescription = tmp.getDescription();
                // skuDetailsToken is always empty on this path.
                tmpProduct.skuDetailsToken = "";
                productModelList.add(tmpProduct);
            }
            GooglePayManager.onProductsQueried(manager, true, productModelList);
        }
    }
}
