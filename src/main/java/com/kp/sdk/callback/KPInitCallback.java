package com.kp.sdk.callback;

import com.kp.sdk.response.KPResponse;

/**
 * Implemented by the game. Called with status 1 once the SDK config has been loaded.
 */
public interface KPInitCallback {
    void init(KPResponse response);
}
