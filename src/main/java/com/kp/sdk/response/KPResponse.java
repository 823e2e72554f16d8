package com.kp.sdk.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result handed to the game's callbacks: a status code and a message. A fresh response has status
 * 0 and an empty message.
 */
public class KPResponse {

    private int status = 0;
    private String msg = "";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Holds "status" and "msg", read through the getters so a subclass's getMsg is used. Subclasses
     * add their own fields.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("status", getStatus());
            object.put("msg", getMsg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String toJSON() {
        return toJSONObject().toString();
    }
}
