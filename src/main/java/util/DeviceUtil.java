package util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Device screen facts.
 */
public class DeviceUtil {

    /**
     * True when the screen has a display cutout (Android 9+). False on older versions and while the
     * decor view is not attached yet.
     */
    public static boolean isNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
