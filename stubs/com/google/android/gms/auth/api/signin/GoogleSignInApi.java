package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google sign-in's GoogleSignInApi (not the real library). The result Intent handed
 * back by the game carries the account as the extras "id" and "idToken"; without "id" the result
 * has no account.
 */
public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("idToken")));
    }

    public void signOut(GoogleApiClient client) {
    }
}
