package kunpanw;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.kp.sdk.constant.KPELanguage;
import com.kp.sdk.model.KPAppData;

import java.util.Locale;

/**
 * Texts looked up by string resource name in the language chosen in KPAppData.
 */
public class LanguageUtil {

    /**
     * Resources for the language they were built for; rebuilt when the language changes.
     */
    public static Resources resources;
    public static KPELanguage language;

    /**
     * Builds the resources of the chosen language from ActivityProvider.getContext(). With no
     * context yet, resources stay null and the next lookup tries again.
     */
    public static void init() {
        Context context = ActivityProvider.getContext();
        if (context == null) {
            resources = null;
            return;
        }
        language = get();
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLocale());
        resources = context.createConfigurationContext(config).getResources();
    }

    public static KPELanguage get() {
        return KPAppData.getInstance().language;
    }

    public static Locale getLocale() {
        return Locale.forLanguageTag(get().getLanguage());
    }

    /**
     * The text of the string resource named key, e.g. "kp_ok_title". The key itself is returned
     * when there is no such resource or no context yet (enum constants may ask before init).
     */
    public static String getString(String key) {
        if (resources == null || language != get()) {
            init();
        }
        if (resources == null) {
            return key;
        }
        int id = resources.getIdentifier(key, "string", ActivityProvider.getContext().getPackageName());
        if (id == 0) {
            return key;
        }
        return resources.getString(id);
    }

    public static String getText(String key) {
        return getString(key);
    }
}
