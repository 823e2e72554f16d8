package com.kp.sdk.callback;

import com.kp.sdk.response.KPUserResponse;

/**
 * Implemented by the game. Status 1 carries the logged-in user, status 3 means the login view was
 * closed.
 */
public interface KPLoginCallback {
    void login(KPUserResponse response);
}
