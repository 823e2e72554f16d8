/*
 * Process-wide static slots holding one Activity and one Context.
 */
package ixrotec;

import android.app.Activity;
import android.content.Context;

public class AppContext {
    public static Activity activity;
    public static Context context;
}
