package com.kp.sdk.response;

import com.kp.sdk.model.KPUserModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login result. userModel is the logged-in user, or null when the login view was closed.
 */
public class KPUserResponse extends KPResponse {

    public KPUserModel userModel;

    @Override
    public JSONObject toJSONObject() {
        JSONObject object = super.toJSONObject();
        if (userModel != null) {
            try {
                object.put("uid", userModel.uid);
                object.put("account", userModel.account);
                object.put("nickName", userModel.nickName);
                object.put("token", userModel.token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }
}
