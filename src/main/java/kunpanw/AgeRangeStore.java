package kunpanw;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON object text to Map and back. Used for the stored uid-to-age map and for request bodies.
 */
public class AgeRangeStore {

    /**
     * Values are kept as stored, so {"u1":"16"} gives "16" as a String. Empty or invalid text gives
     * an empty map.
     */
    public static Map<String, Object> parse(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            // Nothing stored yet, or not a JSON object: start from an empty map.
        }
        return map;
    }

    /**
     * Nested maps and lists become nested objects and arrays; the map's own order is kept.
     */
    public static String serialize(Map map) {
        return new JSONObject(map).toString();
    }
}
