/*
 * Each method only logs its arguments; the real Adjust SDK sends events and revenue to its
 * servers.
 */
package com.adjust.sdk;

import android.util.Log;

/** Stand-in for Adjust's Adjust entry point (not the real library): it logs what it gets. */
public final class Adjust {
    private static final String TAG = "Adjust";

    private Adjust() {
    }

    public static void initSdk(AdjustConfig config) {
        Log.i(TAG, "initSdk appToken=" + config.appToken + " environment=" + config.environment
                + " logLevel=" + config.logLevel);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent token=" + event.eventToken + " revenue=" + event.revenue + " " + event.currency
                + " productId=" + event.productId + " purchaseToken=" + event.purchaseToken
                + " params=" + event.callbackParameters);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "trackAdRevenue source=" + adRevenue.source + " revenue=" + adRevenue.revenue + " " + adRevenue.currency);
    }

    public static void addGlobalCallbackParameter(String key, String value) {
        Log.i(TAG, "addGlobalCallbackParameter " + key + "=" + value);
    }
}
