package com.gallarix.core.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.core.common.utils.ForegroundServiceUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.inject.Inject;

/**
 * The core's persisted state: typed keys in one SharedPreferences file, and named files in the
 * app's files directory.
 */
public class PersistenceManager2 {

    private static final String PREFERENCES_NAME = "core_preferences";

    public enum StringKey {
        LINK_SCANNING_BROWSER_PACKAGE,
        LINK_SCANNING_BROWSER_NAME
    }

    public enum BooleanKey {
        LINK_SCANNING_AUTO_OPEN,
        SERVICE_RUNNING
    }

    public enum LongKey {
        POLICY_LAST_MODIFIED
    }

    private final Context context;
    private final SharedPreferences preferences;

    @Inject
    public PersistenceManager2(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getString(StringKey key) {
        return preferences.getString(key.name(), null);
    }

    public void putString(StringKey key, String value) {
        preferences.edit().putString(key.name(), value).apply();
    }

    public boolean getBoolean(BooleanKey key) {
        return preferences.getBoolean(key.name(), false);
    }

    public void putBoolean(BooleanKey key, boolean value) {
        preferences.edit().putBoolean(key.name(), value).apply();
    }

    public long getLong(LongKey key) {
        return preferences.getLong(key.name(), 0L);
    }

    public void setLong(LongKey key, long value) {
        preferences.edit().putLong(key.name(), value).apply();
    }

    public void setServiceRunning(boolean running) {
        putBoolean(BooleanKey.SERVICE_RUNNING, running);
        ForegroundServiceUtils.setForegroundServiceRunning(running);
    }

    public boolean isFileExists(String name) {
        return new File(context.getFilesDir(), name).exists();
    }

    public String readFileContent(String name) throws IOException {
        return new String(Files.readAllBytes(new File(context.getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    public void writeFileContent(String name, String content) throws IOException {
        Files.write(new File(context.getFilesDir(), name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
