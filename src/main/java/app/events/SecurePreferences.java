package app.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import crypto.StringCipher;

/**
 * Typed settings over SharedPreferences. Every value is stored as text sealed by the string
 * cipher under its key's name; a key that was never written, or can't be read back, gives the
 * key's default.
 */
public abstract class SecurePreferences {

    /** A setting: the name it is stored under and the value it has until one is written. */
    public interface PrefKey<T> {
        String getKey();

        T getDefault();
    }

    protected final Context context;
    protected final SharedPreferences prefs;
    protected final StringCipher stringCipher;
    private final Gson gson = new Gson();

    protected SecurePreferences(Context context, SharedPreferences prefs, StringCipher stringCipher) {
        this.context = context;
        this.prefs = prefs;
        this.stringCipher = stringCipher;
    }

    public String getStringValue(String key, String defaultValue) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        try {
            return stringCipher.decrypt(stored);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** A null value clears the setting (SharedPreferences drops a key put as null). */
    public void putEncryptedString(String key, String value) {
        prefs.edit().putString(key, value == null ? null : stringCipher.encrypt(value)).apply();
    }

    public boolean contains(PrefKey<?> key) {
        return prefs.contains(key.getKey());
    }

    /** Whether a value is stored under the plain name (the detection engine's rule files). */
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /** Bytes stored under a plain name, as encrypted Base64 text. */
    public void putBytes(String key, byte[] value) {
        putEncryptedString(key, Base64.encodeToString(value, Base64.NO_WRAP));
    }

    /** Null when nothing is stored under the name. */
    public byte[] getBytes(String key) {
        String stored = getStringValue(key, null);
        return stored == null ? null : Base64.decode(stored, Base64.NO_WRAP);
    }

    public void remove(PrefKey<?> key) {
        removeAllVersions(key.getKey());
    }

    /** Removes the value stored under a plain name (the detection engine's rule files). */
    public void remove(String key) {
        removeAllVersions(key);
    }

    /** Removes the value stored under the name, whichever type it was written as. */
    public void removeAllVersions(String key) {
        prefs.edit().remove(key).apply();
    }

    public String getString(PrefKey<String> key) {
        return getStringValue(key.getKey(), key.getDefault());
    }

    public void putString(PrefKey<String> key, String value) {
        putEncryptedString(key.getKey(), value);
    }

    public boolean getBoolean(PrefKey<Boolean> key) {
        String value = getStringValue(key.getKey(), null);
        return value == null ? key.getDefault() : Boolean.parseBoolean(value);
    }

    public void putBoolean(PrefKey<Boolean> key, boolean value) {
        putEncryptedString(key.getKey(), String.valueOf(value));
    }

    public int getInt(PrefKey<Integer> key) {
        String value = getStringValue(key.getKey(), null);
        try {
            return value == null ? key.getDefault() : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return key.getDefault();
        }
    }

    public void putInt(PrefKey<Integer> key, int value) {
        putEncryptedString(key.getKey(), String.valueOf(value));
    }

    public long getLong(PrefKey<Long> key) {
        String value = getStringValue(key.getKey(), null);
        try {
            return value == null ? key.getDefault() : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return key.getDefault();
        }
    }

    public void putLong(PrefKey<Long> key, long value) {
        putEncryptedString(key.getKey(), String.valueOf(value));
    }

    /**
     * A new list each call, so callers may change it; null only when the key's default is null
     * and nothing was written. A stored value that is not a JSON list of strings counts as unset.
     */
    public List<String> getStringList(PrefKey<List<String>> key) {
        String value = getStringValue(key.getKey(), null);
        List<String> list = null;
        if (value != null) {
            try {
                list = gson.fromJson(value, new TypeToken<List<String>>() { }.getType());
            } catch (RuntimeException ignored) {
                // falls back to the default below
            }
        }
        if (list == null) {
            list = key.getDefault();
        }
        return list == null ? null : new ArrayList<>(list);
    }

    /** A string setting that holds a JSON list of strings; empty when it holds none or no list. */
    public List<String> getStrings(PrefKey<String> key) {
        List<String> list = null;
        try {
            list = gson.fromJson(getString(key), new TypeToken<List<String>>() { }.getType());
        } catch (RuntimeException ignored) {
            // counts as empty
        }
        return list == null ? new ArrayList<>() : list;
    }

    public void putStringList(PrefKey<List<String>> key, List<String> value) {
        putEncryptedString(key.getKey(), gson.toJson(value));
    }

    /** A string setting that holds a JSON list of strings, as a set in stored order; empty when it holds none. */
    public Set<String> getStringSetOrEmpty(PrefKey<String> key) {
        return new LinkedHashSet<>(getStrings(key));
    }

    /** Stores the set under the name as a JSON list, in its iteration order (read back by getStringSetOrEmpty). */
    public void setStringSet(String key, Set<String> value) {
        putEncryptedString(key, gson.toJson(value));
    }
}
