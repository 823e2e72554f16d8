package com.facebook;

/**
 * Stand-in for Facebook's AccessToken (not the real library): a user id and a token. The current
 * token is set by a successful login and cleared by LoginManager.logOut.
 */
public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
