package app.events;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.core.common.utils.AES256Cipher;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import crypto.StringCipher;
import detection.RootCheckFlags;

/**
 * The app's settings store: typed settings, plus the configuration the server sends, a map from
 * setting name to value text, applied over them. Each name whose value changes is added to the
 * caller's report set.
 */
public abstract class SettingsStore extends SecurePreferences implements com.gallarix.common.scan.NetworkInfo {

    public enum SettingKey implements PrefKey<String> {
        ODD_VERSION_KEY("odd_version_key", ""),
        AWS_ODD_BUCKET_NAME("aws_odd_bucket_name", ""),
        YARA_FILES_LAST_MODIFIED_MAP("yara_files_last_modified_map", ""),
        YARA_RULES_ENCRYPTION_KEY("yara_rules_encryption_key", ""),
        EXTERNAL_MITM_SITES("external_mitm_sites", null),
        LAST_CONNECTED_WIFI_NETWORKS("last_connected_wifi_networks", ""),
        ROOT_DETECTION_CAUSE("root_detection_cause", ""),
        UNOFFICIAL_ROMS_LIST("unofficial_roms_list", ""),
        UNOFFICIAL_ROM_PACKAGE_LIST("unofficial_rom_package_list", ""),
        VERITY_MODE_LAST_VALUE("verity_mode_last_value", ""),
        LAST_WIFI_DEFAULT_GATEWAY_IP("last_wifi_default_gateway_ip", "");

        private final String key;
        private final String defaultValue;

        SettingKey(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getDefault() {
            return defaultValue;
        }
    }

    /** Device-state and detection flags; FIRST_RUN holds until registration clears it. */
    public enum BooleanKey implements PrefKey<Boolean> {
        ADB_ENABLED("adb_enabled", false),
        BULK_INSTALLATION_ALERT_ENABLED("bulk_installation_alert_enabled", false),
        DATA_FOLDER_ENCRYPTED("data_folder_encrypted", false),
        DM_VERITY_CHANGED("dm_verity_changed", false),
        DM_VERITY_ON("dm_verity_on", false),
        DM_VERITY_PERVIOUS_STATUS("dm_verity_pervious_status", false),
        DM_VERITY_ROOT_STATE_WAS_RESET("dm_verity_root_state_was_reset", false),
        FIRST_RUN("first_run", true),
        FIRST_SCAN_COMPLETED("first_scan_completed", false),
        HAS_AUDIO_CODEC("has_audio_codec", false),
        HAS_DEVICE_CONFIGURATION("has_device_configuration", false),
        IS_ARP_HIGH_SENSITIVITY("is_arp_high_sensitivity", false),
        MAGISK_HIDE_DETECTED("magisk_hide_detected", false),
        MITM_CHECK_EXTERNAL_SITES("mitm_check_external_sites", false),
        MITM_CHECK_SELF_REDIRECT("mitm_check_self_redirect", false),
        PARTITION_WRITABLE("partition_writable", false),
        ROOT_MOUNTED_CHANGED("root_mounted_changed", false),
        ROOT_STATE_WAS_RESET("root_state_was_reset", false),
        SCAN_ROGUE_ACCESS_POINT("scan_rogue_access_point", false),
        SCREEN_LOCK_SECURED("screen_lock_secured", false),
        SECURITY_PATCH_UPDATED("security_patch_updated", false),
        SE_LINUX_ENFORCING("se_linux_enforcing", false),
        SHOULD_DETECT_ARP_POISONING("should_detect_arp_poisoning", false),
        SHOULD_DETECT_ROOT_ADVANCED("should_detect_root_advanced", false),
        SPLIT_APK_SHOULD_FILTER_CONFIG("split_apk_should_filter_config", false),
        SU_FILE_FOUND("su_file_found", false),
        TLS_DOWNGRADE_ENABLED("tls_downgrade_enabled", false),
        SYSTEM_PROPERTY_CHANGED("system_property_changed", false),
        UNIX_SOCKET_OPENED("unix_socket_opened", false),
        UNOFFICIAL_ROM_DETECTION_ENABLED("unofficial_rom_detection_enabled", false),
        VERITY_MODE_SKIP_VERITY_MODE_PROP("verity_mode_skip_verity_mode_prop", false);

        private final String key;
        private final Boolean defaultValue;

        BooleanKey(String key, Boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public Boolean getDefault() {
            return defaultValue;
        }
    }

    /** Counters the app keeps and the limits the policy sets; a negative patch age switches that check off. */
    public enum CounterKey implements PrefKey<Integer> {
        ANDROID_VERSION_IN_VERITY_MODE_LAST_CHECK("android_version_in_verity_mode_last_check", 0),
        BULK_COUNT_THRESHOLD("bulk_count_threshold", 5),
        GET_THREAT_FACTORS_LIMIT("get_threat_factors_limit", 100),
        MALWARE_APPS_REMOVED_COUNT("malware_apps_removed_count", 0),
        SECURITY_PATCH_MAX_DATE_ALLOWED("security_patch_max_date_allowed", -1),
        WIFI_NETWORK_ATTACK_COUNT("wifi_network_attack_count", 0),
        WIFI_NETWORK_SCANNED_COUNT("wifi_network_scanned_count", 0);

        private final String key;
        private final Integer defaultValue;

        CounterKey(String key, Integer defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public Integer getDefault() {
            return defaultValue;
        }
    }

    /** Times in milliseconds (0 when never set) and the count of app ids ever scanned. */
    public enum LongKey implements PrefKey<Long> {
        ARP_RECORD_LIFETIME_MILLIS("arp_record_lifetime_millis", 7 * 24 * 60 * 60_000L),
        BULK_MODE_INTERVAL("bulk_mode_interval", 60_000L),
        DYNAMIC_CONFIGURATION_INTERVAL("dynamic_configuration_interval", 24 * 60 * 60_000L),
        EVER_SCANNED_APP_IDS_COUNT("ever_scanned_app_ids_count", 0L),
        LAST_APP_SCAN_TIME_IN_MILLIS("last_app_scan_time_in_millis", 0L),
        MITM_CONNECTIVITY_CHANGE_TIMESTAMP("mitm_connectivity_change_timestamp", 0L),
        MITM_CONNECTIVITY_GRACE_PERIOD("mitm_connectivity_grace_period", 0L),
        MITM_SCHEDULE_INTERVAL("mitm_schedule_interval", 15 * 60_000L),
        POLICY_LAST_DOWNLOADED("policy_last_downloaded", 0L),
        POLICY_LAST_MODIFIED("policy_last_modified", 0L),
        SEND_DEVICE_INFO_INTERVAL("send_device_info_interval", 24 * 60 * 60_000L);

        private final String key;
        private final Long defaultValue;

        LongKey(String key, Long defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public Long getDefault() {
            return defaultValue;
        }
    }

    protected final AES256Cipher encryptor;

    protected SettingsStore(Context context, SharedPreferences prefs, AES256Cipher encryptor, StringCipher stringCipher) {
        super(context, prefs, stringCipher);
        this.encryptor = encryptor;
    }

    public abstract boolean isEnabledByDefault();

    public abstract List<String> getResetDmVerityRootStateIds();

    public abstract List<String> getRestRootStateIds();

    public abstract RootCheckFlags getDetectionOptions();

    public abstract boolean shouldCheckMitmOn3g();

    /** Applies the configuration's values for this store's own keys. */
    public void populateDefaults(Map<String, String> defaultSettings, Set<String> reportsNames) {
        for (SettingKey key : SettingKey.values()) {
            setStringConfig(defaultSettings, key, reportsNames);
        }
        for (BooleanKey key : BooleanKey.values()) {
            setBooleanConfig(defaultSettings, key, reportsNames);
        }
        for (CounterKey key : CounterKey.values()) {
            setIntConfig(defaultSettings, key, reportsNames);
        }
        for (LongKey key : LongKey.values()) {
            setLongConfig(defaultSettings, key, reportsNames);
        }
    }

    /** Whether a configuration update changed the key: applyConfigValue put its name in the set (none without one). */
    public boolean hasChanged(Set<String> changedNames, String keyName) {
        return changedNames != null && changedNames.contains(keyName);
    }

    /** Adds the name to the report set when the value differs from the one stored. */
    public void applyConfigValue(String newValue, String oldValue, String keyName, Set<String> reportsNames) {
        if (!Objects.equals(newValue, oldValue)) {
            reportsNames.add(keyName);
        }
    }

    public void setStringConfig(Map<String, String> defaultSettings, PrefKey<String> key, Set<String> reportsNames) {
        String keyName = key.getKey();
        if (defaultSettings.containsKey(keyName)) {
            String value = defaultSettings.get(keyName);
            applyConfigValue(value, getStringValue(keyName, null), keyName, reportsNames);
            putEncryptedString(keyName, value == null ? "" : value);
        }
    }

    public void setBooleanConfig(Map<String, String> defaultSettings, PrefKey<Boolean> key, Set<String> reportsNames) {
        String keyName = key.getKey();
        if (defaultSettings.containsKey(keyName)) {
            boolean value = Boolean.parseBoolean(defaultSettings.get(keyName));
            applyConfigValue(String.valueOf(value), getStringValue(keyName, null), keyName, reportsNames);
            putBoolean(key, value);
        }
    }

    /** A value that is not a number leaves the setting as it is. */
    public void setIntConfig(Map<String, String> defaultSettings, PrefKey<Integer> key, Set<String> reportsNames) {
        String keyName = key.getKey();
        if (defaultSettings.containsKey(keyName)) {
            try {
                int value = Integer.parseInt(String.valueOf(defaultSettings.get(keyName)).trim());
                applyConfigValue(String.valueOf(value), getStringValue(keyName, null), keyName, reportsNames);
                putInt(key, value);
            } catch (NumberFormatException ignored) {
                // keeps the stored value
            }
        }
    }

    /** A value that is not a number leaves the setting as it is. */
    public void setLongConfig(Map<String, String> defaultSettings, PrefKey<Long> key, Set<String> reportsNames) {
        String keyName = key.getKey();
        if (defaultSettings.containsKey(keyName)) {
            try {
                long value = Long.parseLong(String.valueOf(defaultSettings.get(keyName)).trim());
                applyConfigValue(String.valueOf(value), getStringValue(keyName, null), keyName, reportsNames);
                putLong(key, value);
            } catch (NumberFormatException ignored) {
                // keeps the stored value
            }
        }
    }
}
