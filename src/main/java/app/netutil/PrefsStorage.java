package app.netutil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The VPN service's own settings store (per-app browsers, excluded apps and networks), kept in the
 * app context's shared preferences.
 */
public final class PrefsStorage {
    private static final String PREFS_NAME = "vpn_service_prefs";

    private PrefsStorage() {
    }

    private static SharedPreferences prefs() {
        return ContextHolder.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored set as a list, or null when nothing is stored under the key. */
    public static ArrayList<String> getStringList(String key) {
        Set<String> values = prefs().getStringSet(key, null);
        return values == null ? null : new ArrayList<>(values);
    }

    public static void putStringSet(String key, Set<String> values) {
        prefs().edit().putStringSet(key, new HashSet<>(values)).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
