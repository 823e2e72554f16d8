package com.kp.sdk.callback;

import com.kp.sdk.response.KPAntiResponse;

/**
 * Implemented by the game to hear anti-addiction results (statuses 21 to 24).
 */
public interface KPAntiCallback {
    void antiCallback(KPAntiResponse response);
}
