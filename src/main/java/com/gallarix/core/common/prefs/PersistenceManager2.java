package com.gallarix.core.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.common.interceptor.Interceptor;
import com.gallarix.core.app_manager.AppAnalysisType;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.model.IExternalMitmSite;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import wifi.WifiNetwork;

/**
 * The core's persisted state: typed keys in one SharedPreferences file, and named files in the
 * app's files directory.
 */
public class PersistenceManager2 {

    private static final String PREFERENCES_NAME = "core_preferences";

    public enum StringKey {
        LINK_SCANNING_BROWSER_PACKAGE,
        LINK_SCANNING_BROWSER_NAME,
        WIFI_DEFAULT_GATEWAY_IP,
        WIFI_NETWORKS_HISTORY,
        APP_ANALYSIS_TYPES,
        EXTERNAL_MITM_SITES
    }

    public enum BooleanKey {
        LINK_SCANNING_AUTO_OPEN,
        SERVICE_RUNNING,
        GEO_LOCATION_ENABLED,
        CELLULAR_MITM_CHECK_ENABLED
    }

    public enum LongKey {
        POLICY_LAST_MODIFIED,
        DEVICE_CONFIGURATION_INTERVAL
    }

    /** The MITM check's switches, off until the policy turns them on. */
    public enum Setting {
        MITM_CHECK_EXTERNAL_SITES,
        MITM_CHECK_SELF_REDIRECT
    }

    /** Whole-number settings and their defaults. */
    public enum PrefKey {
        /** How many minutes a last-known location stays usable. */
        GEO_LOCATION_VALID_TIME_MIN(5),
        WIFI_NETWORKS_COUNT(0);

        final int defaultValue;

        PrefKey(int defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    /** Time between two device configuration downloads unless one is stored. */
    private static final long DEVICE_CONFIGURATION_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

    /** Time between two captive-portal checks of one network. */
    private static final long CAPTIVE_CHECK_INTERVAL_MILLIS = 10 * 60 * 1000L;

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

    /** Appends the text to the named file in the given folder under the app's files directory. */
    public void writeSampleFile(String folder, String name, String content) throws IOException {
        File dir = new File(context.getFilesDir(), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        Files.write(new File(dir, name).toPath(), content.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    public boolean getBooleanSetting(Setting setting) {
        return preferences.getBoolean(setting.name(), false);
    }

    public int getIntPref(PrefKey key) {
        return preferences.getInt(key.name(), key.defaultValue);
    }

    public boolean isGeoLocationEnabled() {
        return getBoolean(BooleanKey.GEO_LOCATION_ENABLED);
    }

    public boolean isCellularMitmCheckEnabled() {
        return getBoolean(BooleanKey.CELLULAR_MITM_CHECK_ENABLED);
    }

    /** The Wi-Fi default gateway last stored, null when none is. */
    public String getStoredGatewayIP() {
        return getString(StringKey.WIFI_DEFAULT_GATEWAY_IP);
    }

    /** The external sites the MITM check may compare with, as stored (JSON); empty when none are. */
    public List<IExternalMitmSite> getExternalMitmSites() {
        List<Interceptor> sites = new Gson().fromJson(getString(StringKey.EXTERNAL_MITM_SITES), GsonUtils.EXTERNAL_SITES_TYPE);
        return sites == null ? new ArrayList<>() : new ArrayList<>(sites);
    }

    public long getDeviceConfigurationInterval() {
        return preferences.getLong(LongKey.DEVICE_CONFIGURATION_INTERVAL.name(), DEVICE_CONFIGURATION_INTERVAL_MILLIS);
    }

    public long getCaptiveCheckIntervalMillis() {
        return CAPTIVE_CHECK_INTERVAL_MILLIS;
    }

    /** Each analysed package's analysis type, by package name; empty when none is stored. */
    public Map<String, AppAnalysisType> getAppAnalysisTypes() {
        Map<String, AppAnalysisType> types = new Gson().fromJson(getString(StringKey.APP_ANALYSIS_TYPES),
                new TypeToken<Map<String, AppAnalysisType>>() { }.getType());
        return types == null ? new HashMap<>() : types;
    }

    /** The Wi-Fi networks connected to, each once; empty when none is stored. */
    public Set<WifiNetwork> getWifiNetworksHistory() {
        List<WifiNetwork> networks = new Gson().fromJson(getString(StringKey.WIFI_NETWORKS_HISTORY),
                new TypeToken<List<WifiNetwork>>() { }.getType());
        return networks == null ? new HashSet<>() : new HashSet<>(networks);
    }

    public void saveWifiNetworksHistory(Set<WifiNetwork> networks) {
        putString(StringKey.WIFI_NETWORKS_HISTORY, new Gson().toJson(networks));
    }

    public int getWifiNetworksCount() {
        return getIntPref(PrefKey.WIFI_NETWORKS_COUNT);
    }

    public void setWifiNetworksCount(int count) {
        preferences.edit().putInt(PrefKey.WIFI_NETWORKS_COUNT.name(), count).apply();
    }
}
