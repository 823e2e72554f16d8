package com.kp.sdk.callback;

import com.kp.sdk.response.KPPayResponse;

/**
 * Implemented by the game. Called once per pay call with the order ids and the pay status.
 */
public interface KPPayCallback {
    void result(KPPayResponse response);
}
