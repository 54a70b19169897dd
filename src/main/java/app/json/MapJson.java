/*
 * Converts a flat map of string keys and values to a JSON object string and back. Null input gives
 * null in both directions.
 */
package app.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapJson {
    public static String toJson(Map<String, String> map) {
        if (map != null) {
            return new JSONObject(map).toString();
        } else {
            return null;
        }
    }

    /**
     * Only null input returns null. On a JSONException the stack trace is printed and the entries
     * copied before the failure are returned, so malformed text gives an empty or partial map.
     */
    public static Map<String, String> fromJson(String s) {
        if (s != null) {
            Map<String, String> ret = new HashMap<>();
            try {
                JSONObject objBase = new JSONObject(s);
                Iterator itr = objBase.keys();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    ret.put(key, objBase.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ret;
        } else {
            return null;
        }
    }
}
