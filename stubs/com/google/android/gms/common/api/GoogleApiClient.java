package com.google.android.gms.common.api;

import android.content.Context;

/** Stand-in for Google Play services' GoogleApiClient (not the real library): connect() does nothing. */
public class GoogleApiClient {

    private GoogleApiClient() {
    }

    public void connect() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
