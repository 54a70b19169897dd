/*
 * Turns string lists into JSON arrays and back. Each call builds a fresh Gson from the shared
 * public builder, so any settings later made on that builder apply to every later call.
 */
package app.json;

import com.google.gson.GsonBuilder;

import java.util.List;

public class StringListJson {
    public static GsonBuilder gson = new GsonBuilder();

    public static String toJson(List<String> list) {
        if (list != null) {
            return gson.create().toJson(list);
        } else {
            return null;
        }
    }

    public static List<String> fromJson(String s) {
        if (s != null) {
            // The raw List.class target means Gson does not check elements against String, so a
            // JSON number arrives as a Double.
            return gson.create().fromJson(s, List.class);
        } else {
            return null;
        }
    }
}
