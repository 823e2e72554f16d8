package com.kp.sdk.callback;

import com.kp.sdk.response.KPResponse;

/**
 * Implemented by the game for calls that report only a status (logout, switch account, role info,
 * delete account, payment check).
 */
public interface KPBaseCallback {
    void result(KPResponse response);
}
