package kunpanw;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads adjust.json, a flat object of Adjust event name to event token, e.g.
 * {"app_start":"abc123","login":"def456","custom":"ghi789"}.
 */
public class ConfigParser {

    /**
     * Null when the text is empty or not a JSON object, so the caller skips starting Adjust.
     */
    public static Map<String, String> parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> tokens = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                tokens.put(key, object.getString(key));
            }
            return tokens;
        } catch (JSONException e) {
            return null;
        }
    }
}
