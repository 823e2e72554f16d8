/*
 * Converts a product list reply into KPProductModel entries. Each entry keeps the server's fields
 * and also fills display fields derived from them: name, title, description, currency code,
 * formatted price, micros and token. Any failure sends ProductListNotifier's plain failed model,
 * and any products parsed before it are discarded. Such failures include a transport error, a
 * false success flag and any exception during parsing, since the outer catch takes Exception.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.model.KPProductModel;

import java.util.ArrayList;

import tortevan.HttpClient;
import mibero.ErrorCodeHandler;
import lormevan.HttpProductListModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListHandler implements HttpClient.HttpCallback {

    public final ProductListNotifier notifier;
    public final KPHttpResultCallback callback;

    public ProductListHandler(ProductListNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onError(Exception error) {
        ProductListNotifier.deliverFailure(this.notifier, this.callback);
    }

    @Override
    public void onSuccess(String responseData) {
        HttpProductListModel resultModel = new HttpProductListModel();
        // The list exists before parsing, so a successful reply with an empty list still yields a
        // non-null, empty products list.
        resultModel.products = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            boolean success = jsonObject.optBoolean("success", false);
            if (!success) {
                ProductListNotifier.deliverFailure(this.notifier, this.callback);
                resultModel.errorCode = ErrorCodeHandler.handleErrorCode(jsonObject, false);
                return;
            }
            resultModel.success = success;
            JSONObject dataObj = jsonObject.optJSONObject("data");
            // A missing data object or list makes a later dereference throw, and the outer catch
            // of Exception turns that into a failure report.
            JSONArray jsonArray = dataObj.optJSONArray("list");

            for (int i = 0; i < jsonArray.length(); ++i) {
                // getJSONObject throws when an entry is not an object, so one malformed entry
                // fails the whole list.
                JSONObject subJson = jsonArray.getJSONObject(i);
                KPProductModel product = new KPProductModel();
                product.productId = subJson.optString("productId");
                product.productName = subJson.optString("name");
                product.purchaseType = subJson.optString("purchaseType");
                product.kpPrice = subJson.optString("price");
                product.kpType = subJson.optString("feeType");

                product.name = product.title = product.productName;
                product.priceCurrencyCode = product.kpType;
                // The raw price string gets the 元 suffix, so "6" becomes "6元".
                product.formatterPrice = product.kpPrice + "元";
                try {
                    // The price is converted to millionths and rounded: "6.99" becomes 6990000,
                    // stored as a string. A non-numeric price throws here and is caught, so the
                    // product is still added but this field is not set.
                    product.priceAmountMicros = "" + Math.round(Double.parseDouble(product.kpPrice) * 1000000);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

                product.productDescription = product.productName;
                // The product id also serves as the sku token, and the name serves as the
                // description.
                product.skuDetailsToken = product.productId;
                resultModel.products.add(product);
            }
            if (this.callback != null) {
                this.callback.result(resultModel);
            }
        } catch (Exception error) {
            error.printStackTrace();
            ProductListNotifier.deliverFailure(this.notifier, this.callback);
        }
    }
}
