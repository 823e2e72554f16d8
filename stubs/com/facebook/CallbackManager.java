package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

/**
 * Stand-in for Facebook's CallbackManager (not the real library). onActivityResult hands the
 * login callback registered through LoginManager a success made from the result Intent's extras
 * "userId" and "token" (which also becomes the current AccessToken), or a cancel when the Intent
 * is null or has no "userId".
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** What Factory.create() makes; LoginManager.registerCallback fills in the callback. */
    class Impl implements CallbackManager {
        public FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (callback == null) {
                return false;
            }
            if (data == null || data.getStringExtra("userId") == null) {
                callback.onCancel();
            } else {
                AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId"));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
            return true;
        }
    }
}
