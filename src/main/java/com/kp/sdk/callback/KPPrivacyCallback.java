package com.kp.sdk.callback;

import com.kp.sdk.response.KPPrivacyResponse;

/**
 * Implemented by the game. Status 1 when the agreements were accepted, 0 when refused.
 */
public interface KPPrivacyCallback {
    void privacyCallback(KPPrivacyResponse response);
}
