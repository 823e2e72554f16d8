package com.kp.sdk.callback;

import com.kp.sdk.response.KPProductResponse;

/**
 * Implemented by the game. Status 1 when at least one product was found.
 */
public interface KPProductsCallback {
    void result(KPProductResponse response);
}
