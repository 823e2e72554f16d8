package kunpanw;

import android.content.Context;

/**
 * Boolean flags stored in a preference file named after the flag's own key, as the writers do.
 */
public class SpUtil {

    /**
     * False when the flag was never written.
     */
    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
