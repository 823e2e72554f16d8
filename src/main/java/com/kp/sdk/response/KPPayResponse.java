package com.kp.sdk.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay result: the game's order ids and product, and isProduction as the server reported it.
 */
public class KPPayResponse extends KPResponse {

    public String orderExtra;
    public String gameOrderId;
    public String productId;
    public int isProduction;

    @Override
    public JSONObject toJSONObject() {
        JSONObject object = super.toJSONObject();
        try {
            object.put("orderExtra", orderExtra);
            object.put("gameOrderId", gameOrderId);
            object.put("productId", productId);
            object.put("isProduction", isProduction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
