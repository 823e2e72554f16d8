package com.kp.sdk.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Anti-addiction result. ageRange is the user's age range when known (status 21), else 0.
 */
public class KPAntiResponse extends KPResponse {

    public int ageRange;

    @Override
    public JSONObject toJSONObject() {
        JSONObject object = super.toJSONObject();
        try {
            object.put("ageRange", ageRange);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
