package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.model.KPProductModel;

import java.util.ArrayList;

import tortevan.HttpClient;
import mibero.ErrorCodeHandler;
import lormevan.HttpProductListModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the server product list into KPProductModel entries with store-style fields filled in.
 */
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
        // Starts as an empty list, so zero products still yields a non-null list.
        resultModel.products = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            boolean success = jsonObject.optBoolean("success", false);
            // On server failure the callback gets a bare failure model, without the product list.
            if (!success) {
                ProductListNotifier.deliverFailure(this.notifier, this.callback);
                resultModel.errorCode = ErrorCodeHandler.handleErrorCode(jsonObject, false);
                return;
            }
            resultModel.success = success;
            JSONObject dataObj = jsonObject.optJSONObject("data");
            JSONArray jsonArray = dataObj.optJSONArray("list");

            for (int i = 0; i < jsonArray.length(); ++i) {
                // A list element that is not an object throws, and the whole request fails through
                // the outer catch.
                JSONObject subJson = jsonArray.getJSONObject(i);
                KPProductModel tmpModel = new KPProductModel();
                tmpModel.productId = subJson.optString("productId");
                tmpModel.productName = subJson.optString("name");
                tmpModel.purchaseType = subJson.optString("purchaseType");
                tmpModel.kpPrice = subJson.optString("price");
                tmpModel.kpType = subJson.optString("feeType");

                // Name, title and description all copy the server "name".
                tmpModel.name = tmpModel.title = tmpModel.productName;
                tmpModel.priceCurrencyCode = tmpModel.kpType;
                // formatterPrice is the raw price with the yuan sign appended, e.g. "6" gives
                // "6元".
                tmpModel.formatterPrice = tmpModel.kpPrice + "元";
                try {
                    // Price in millionths, e.g. "6" gives "6000000" and "0.5" gives "500000"; a
                    // non-numeric price leaves this unset but still adds the product.
                    tmpModel.priceAmountMicros = "" + Math.round(Double.parseDouble(tmpModel.kpPrice) * 1000000);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

                tmpModel.productDescription = tmpModel.productName;
                // The productId doubles as the sku token.
                tmpModel.skuDetailsToken = tmpModel.productId;
                resultModel.products.add(tmpModel);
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
