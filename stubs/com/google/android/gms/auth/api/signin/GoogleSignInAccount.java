package com.google.android.gms.auth.api.signin;

/** Stand-in for Google sign-in's GoogleSignInAccount (not the real library): an id and an id token. */
public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
