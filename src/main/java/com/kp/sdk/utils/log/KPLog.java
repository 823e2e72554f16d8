package com.kp.sdk.utils.log;

import android.util.Log;

/**
 * Info logging through android.util.Log. Nothing is logged until init turns it on;
 * KPSDK.applicationOnCreate calls init(false, "KPLog"), so release runs stay quiet.
 */
public class KPLog {

    public static boolean enabled = false;
    public static String tag = "KPLog";

    public static void init(boolean enable, String logTag) {
        enabled = enable;
        tag = logTag;
    }

    public static void i(String msg) {
        i(tag, msg);
    }

    /**
     * A null msg is logged as "null".
     */
    public static void i(String logTag, String msg) {
        if (enabled) {
            Log.i(logTag, String.valueOf(msg));
        }
    }
}
