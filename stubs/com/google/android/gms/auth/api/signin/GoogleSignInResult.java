package com.google.android.gms.auth.api.signin;

/** Stand-in for Google sign-in's GoogleSignInResult (not the real library): null account on failure. */
public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
