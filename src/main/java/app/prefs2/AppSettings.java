/*
 * Holds the app's settings on top of SettingsStore. Nested enums pair each stored preference name
 * with a typed default. populateDefaults runs the base step first and then passes every constant
 * of those enums through a matching setter, together with the incoming configuration map. The
 * class also clears app files, reads risk levels with a fallback, removes obsolete keys and
 * re-seals stored strings with the newer cipher. The prefs, context and both ciphers it uses are
 * inherited from the base class.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import app.events.SecurePreferences.PrefKey;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.obdelix.ui.ProtectionMode;

import com.obvoza.common.utils.RiskLevel2;
import com.obvoza.vpn.model.OnpCompatibility;
import com.gallarix.core.policy.enums.RiskLevel;

import org.apache.commons.collections.CollectionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import detection.RootCheckFlags;

import org.apache.commons.io.FileUtils;

import com.gallarix.core.common.utils.AES256Cipher;
import crypto.StringCipher;

/**
 * Adds no fields of its own, so all state lives in the base class's preferences. The enums below
 * are the only place where a stored preference name is tied to its default.
 */
public class AppSettings extends SettingsStore {

    /**
     * All four collaborators go straight to the base class. The context, prefs, encryptor and
     * stringCipher used by the methods below are that base class's fields.
     */
    public AppSettings(Context context, SharedPreferences prefs, AES256Cipher encryptor, StringCipher stringCipher) {
        super(context, prefs, encryptor, stringCipher);
    }

    @Override
    public boolean isEnabledByDefault() {
        // Always true for this subclass. It does not depend on any stored setting.
        return true;
    }

    @Override
    public java.util.List<String> getResetDmVerityRootStateIds() {
        // The list is stored under the preference name "reset_root_dmverity_ids", as declared in
        // ListSettingKey.
        return getStringList(ListSettingKey.RESET_DM_VERITY_ROOT_STATE_IDS);
    }

    @Override
    public List<String> getRestRootStateIds() {
        // Despite the constant's name, this reads the preference stored as "reset_root_state_ids".
        return getStringList(ListSettingKey.REST_ROOT_STATE_IDS);
    }

    @Override
    public RootCheckFlags getDetectionOptions() {
        // Returns a fixed set of eight positional flags, with only the third one false. Nothing
        // here is read from preferences, so changing a flag takes a code change.
        return new RootCheckFlags(
                true,
                true,
                false,
                true,
                true,
                true,
                true,
                true
        );
    }

    @Override
    public boolean shouldCheckMitmOn3g() {
        return getBoolean(BooleanSettingKey.SHOULD_CHECK_MITM_ON_3G);
    }

    @Override
    public void populateDefaults(java.util.Map<String, String> defaultSettings, Set<String> reportsNames) {

        // The base defaults are applied first, so the enum keys below are written after the base
        // keys.
        super.populateDefaults(defaultSettings, reportsNames);

        // Each of the five enums is walked in full. A constant is handed to its typed setter
        // together with the incoming map and reportsNames.
        for (StringSettingKey key : StringSettingKey.values())
            setStringConfig(defaultSettings, key, reportsNames);

        // List keys go through applyListConfig in this class rather than through a base setter.
        for (ListSettingKey key : ListSettingKey.values())
            applyListConfig(defaultSettings, key, reportsNames);

        for (BooleanSettingKey key : BooleanSettingKey.values())
            setBooleanConfig(defaultSettings, key, reportsNames);

        for (IntSettingKey key : IntSettingKey.values())
            setIntConfig(defaultSettings, key, reportsNames);

        for (LongSettingKey key : LongSettingKey.values())
            setLongConfig(defaultSettings, key, reportsNames);

        // MODE_STR_KEY is read only after the string keys above have been applied, so a "trial"
        // mode delivered in the same map takes effect right away. The stored default is "false",
        // so the branch runs only when the text is exactly "trial". The branch can only turn the
        // history screen on; it never turns it off.
        if ("trial".equals(getString(StringSettingKey.MODE_STR_KEY))) {
            putBoolean(BooleanSettingKey.HISTORY_SCREEN_ENABLED, true);
        }

    }

    /**
     * Deletes only the direct children of directory. Exclusions are matched against each child's
     * bare name, not its path. A null or empty exclusion list deletes every child. A missing path
     * or a non-directory fails with IllegalArgumentException before anything is deleted.
     */
    public final void deleteDirectoryContents(File directory, List<String> excludedFiles) throws IOException {
        if (!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        }

        if (!directory.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory");
        }

        File[] files = directory.listFiles();
        // listFiles returns null on an I/O failure even when the directory exists, so that case is
        // raised as an IOException.
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory);
        }

        // Keeps going after a failure and rethrows the last one at the end
        IOException exception = null;
        for (File file : files) {
            try {
                if (CollectionUtils.isEmpty(excludedFiles) || !excludedFiles.contains(file.getName())) {
                    FileUtils.forceDelete(file);
                }
            } catch (IOException ioe) {
                // Only the most recent failure is kept; earlier ones are overwritten. The caller
                // therefore sees one IOException even if several children could not be deleted.
                exception = ioe;
            }
        }

        if (null != exception) {
            throw exception;
        }
    }

    /**
     * Empties the app's private files directory. The single entry named in the list is kept, and
     * only at the top level.
     */
    public void clearAppFiles() throws IOException {
        File filesDir = context.getFilesDir();

        List<String> excludedFiles = new ArrayList<>();
        excludedFiles.add("harmony_logs");

        deleteDirectoryContents(filesDir, excludedFiles);
    }

    /**
     * A path that does not exist is a silent no-op. A symlink is not followed, so only the link
     * itself is deleted. Any other path must be a directory, because deleteDirectoryContents
     * rejects non-directories with IllegalArgumentException.
     */
    public void deleteRecursively(File file, List<String> excludedFiles) throws IOException {
        if (!file.exists()) {
            return;
        }
        if (!FileUtils.isSymlink(file)) {
            deleteDirectoryContents(file, excludedFiles);
        }
        // File.delete reports failure by returning false rather than throwing, so the result is
        // turned into an IOException here.
        if (!file.delete()) {
            throw new IOException("Unable to delete directory " + file + ".");
        }
    }

    /**
     * The stored default is RISK_NONE.name(), so an unset value parses back to RISK_NONE. If
     * parsing throws IllegalArgumentException, it is logged and RISK_NONE is returned, so callers
     * never see that exception.
     */
    public RiskLevel2 getDeviceRiskLevel() {
        try {
            return RiskLevel2.fromNameOrDefault(getString(StringSettingKey.DEVICE_RISK_LEVEL),
                    RiskLevel2.RISK_NONE);
        } catch (IllegalArgumentException e) {
            AppLogger.debugWithThrowable(LogCategory.PREFS, "Error with DEVICE_RISK_LEVEL", e);
            return RiskLevel2.RISK_NONE;
        }
    }

    /**
     * Each constant pairs the exact preference name with its int default. These keys reach storage
     * only through setIntConfig in populateDefaults and through the base class's typed accessors.
     */
    public enum IntSettingKey implements PrefKey<Integer> {
        SIDE_BY_SIDE_VPN_VPN_SUSPEND_TIME("network_security_vpn_suspend_time", 120),
        /**
         * TimeUnit turns 20 hours into 20 * 60 = 1200 minutes, and the cast keeps it an int.
         */
        SIDE_BY_SIDE_VPN_VPN_MINS_LIMIT("auto_suspend_vpn_mins_limit", (int) TimeUnit.HOURS.toMinutes(20L)),
        /**
         * The default is whatever int OnpCompatibility.OK.getCode() returns when the enum is
         * initialized, not a literal.
         */
        ONP_COMPATIBILITY("onp_compatibility", OnpCompatibility.OK.getCode()),
        IN_APP_REVIEW_APP_ACTIONS("in_app_review_app_actions", 0),
        AUTOMATIC_LOGS_DAILY_MINIMUM("automatic_logs_daily_minimum", 5),
        LATEST_POLICY_ID("latest_policy_id", -1),
        APK_UPLOAD_INTERVAL_MIN("apk_upload_interval_min", 5),
        APK_UPLOAD_MAX_DAILY_MB("apk_upload_max_daily_mb", 100),
        URLF_SUPPRESSION_TIME_PER_DOMAIN("urlf_suppression_time_per_domain", 2),
        URLF_DNS_CACHETTL_OVERRIDE("urlf_dns_cachettl_override", 30),
        URL_BLOCKED_TOTAL("url_blocked_total", 0),
        LOCAL_FILE_HI_RISK("local_file_hi_risk", 80),
        LOCAL_FILE_MD_RISK("local_file_md_risk", 50),
        STORAGE_SCANNING_CACHE_EXPIRATION_DAYS("storage_scanning_cache_expiration_days", 3),
        PLAY_STORE_AUTO_UPDATE_SEEKING_MODE("play_store_auto_update_seeking_mode", 0),
        MIGRATION_VERSION("migration_version", 0)
        ;

        private final String key;
        private final int defaultValue;

        IntSettingKey(String key, int defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public Integer getDefault() {
            return defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

    }

    /**
     * Time-based defaults are built with TimeUnit in milliseconds. For example, 2 days is
     * 172,800,000 ms, 8 hours is 28,800,000 ms, 15 minutes is 900,000 ms, and 24 hours is
     * 86,400,000 ms. Defaults of 0L and -1L are plain literals.
     */
    public enum LongSettingKey implements PrefKey<Long> {
        URLF_CACHETTL("urlf_cachettl", TimeUnit.DAYS.toMillis(2)),
        VPN_SUSPENSION_TIMESTAMP("vpn_suspension_timestamp", 0L),
        VPN_SUSPENSION_DELAY("vpn_suspension_delay", 0L),
        SEND_KEEP_ALIVE_INTERVAL("send_keep_alive_interval", TimeUnit.HOURS.toMillis(8)),
        LAST_KEEP_ALIVE_TIMESTAMP("last_keep_alive_timestamp", 0L),
        SUMMARY_REPORT_DAY("summary_report_day", 432000000L),
        /**
         * Preference names are matched exactly, including case, so the mixed-case name here must
         * stay as written to keep reading stored values.
         */
        SUMMARY_REPORT_TIME("summary_report_TIME", 72000000L),
        AE_CHECK_PERSONAL_PROFILE_INTERVAL("ae_check_personal_profile_interval", TimeUnit.MINUTES.toMillis(15L)),
        AUTOMATIC_LOGS_LAST_UPLOAD_TIME("automatic_logs_last_upload_time", 0L),
        XDR_TOKEN_EXPIRATION_TIME("xdr_token_expiration_time",0L ),
        XDR_REPORT_INTERVAL("xdr_report_interval",TimeUnit.HOURS.toMillis(24) ),
        APK_UPLOAD_SIZE_COUNT("apk_upload_size_count", 0L),
        APK_UPLOAD_TIMESTAMP("apk_upload_timestamp", 0L),
        /**
         * The name starts with "cgc_", so migrateAtoConnectKeys removes this entry along with the
         * other keys that have that prefix.
         */
        CGC_LAST_CONNECTION_TIME("cgc_last_connection_time", -1L),
        NEXT_ATO_NETWORK_UPDATE("next_ato_network_update", 0L),
        DESCRIPTION_LAST_MODIFIED("description_last_modified", -1L),
        BLOCK_PAGES_LAST_MODIFIED("block_pages_last_modified", -1L),
        INTEGRITY_REPORT_INTERVAL("integrity_report_interval", -1L),
        LAST_WEEKLY_REPORT_TIMESTAMP("last_weekly_report_timestamp", 0L)

        ;

        private final String key;
        private final long defaultValue;
        LongSettingKey(String key, long defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public Long getDefault() {
            return defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    /**
     * Many defaults are null, so reads of those keys can return null until a value is stored.
     * Others default to JSON-shaped text such as "[]" or "{}", which is kept as a plain string.
     */
    public enum StringSettingKey implements PrefKey<String> {
        TENANT_NAME("tenant_name", "N/A"),
        DASHBOARD_DEVICE_ID("deviceId", "N/A"),
        DASHBOARD_DEVICE_MANAGEMENT("deviceManagment", "N/A"),
        POLICY_NAME("policy_name", ""),
        APP_VERSION("device_version", ""),
        SERVER("server", null),
        MODE_STR_KEY("mode", "false"),
        NGINX_HOSTNAME("nginx_hostname", null),
        LATEST_FCM_TOKEN("LATEST_FCM_TOKEN",null),
        LATEST_HMS_TOKEN("LATEST_HMS_TOKEN", null),
        /**
         * The default is the enum constant's name(), matching the fromNameOrDefault parse in
         * getThreatsRiskLevel. Renaming that constant would change both the stored default and
         * what parses.
         */
        THREATS_RISK_LEVEL("threats_risk_level", RiskLevel.NN.name()),
        /**
         * Paired with getDeviceRiskLevel, which parses this name back with RISK_NONE as its
         * fallback.
         */
        DEVICE_RISK_LEVEL("device_risk_level", RiskLevel2.RISK_NONE.name()),
        SBM_TRIAL_PAGE("sbm_trial_demo_page_location", "http://trial.demo.example/"),
        TENANT_APP_LOGO("tenant_app_logo", null),
        REGISTRATION_META_DATA("registration_meta_data", "unknown"),
        MDM_TYPE("mdm_type", ""),
        MDM_UUID("mdm_uuid", ""),
        MDM_NAME("mdm_name", ""),
        REGISTRATION_TOKEN("registration_token", ""),
        REGISTRATION_ID("registration_id", ""),
        RELATED_DEVICE_ID("related_device_id", ""),
        AE_DPC_PACKAGE("AE_DPC_PACKAGE", ""),
        /**
         * Kept as the text of a JSON array of three numbers. This class never parses it.
         */
        NETWORK_SECURITY_SUSPEND_TIME("network_security_suspend_time", "[5,30,120]"),
        NETWORK_SECURITY_ONLY_AT_RISK_LEVEL("network_security_only_at_risk_level", "HIGH"),
        /**
         * The default comes from ProtectionMode.OFF.getDc(), so it follows that enum rather than a
         * literal.
         */
        FILE_PROTECTION_MODE("file_protection_mode", ProtectionMode.OFF.getDc()),
        URLF_SDK_OPTIONS_JSON("urlf_sdk_options_json", "{}"),
        URLF_NETWORK_SECURITY_JSON("urlf_network_security_json", null),
        RISKY_APPS_PROTECTION_RISK_THRESHOLD("risky_apps_protection_risk_threshold", RiskLevel.HI.name()),
        URLF_POLICY_ADDITIONAL_JSON("urlf_policy_additional_json", "{}"),
        INTEGRATION_ID("integration_id",null),
        ONP_ANDROID_APPLICATION_PROTECTION("enable_android_application_protection",null),
        HARMONY_SASE_POSTURE_RISK_LEVEL("harmony_sase_posture_risk_level", null),
        ONP_SASE_MTLS_SCEP_VENDOR_ID("onp_sase_mtls_scep_vendor_id", null),
        ONP_SASE_POLICY_JSON("onp_sase_policy_json", null),
        ONP_SASE_USER_CERT_ALIAS("onp_sase_user_cert_alias", null),
        VPN_SUSPENSION_TYPE("vpn_suspension_type",null),
        AUTOMATIC_LOGS_REPORT_TIMES("automatic_logs_report_times", "[]"),
        STORAGE_INFO("storage_info", null),
        POLICY_LAST_BUCKET("policy_last_bucket", "N/A"),
        LATEST_POLICY_CHECKSUM("latest_policy_checksum", null),
        DESCRIPTION_KEY("description_key", null),
        DESCRIPTION_LAST_BUCKET("description_last_bucket", "N/A"),
        AWS_SHARED_BUCKET_INFO("aws_shared_bucket_info", null),
        LAST_KNOWN_LOCALE("last_known_locale", ""),
        AWS_BLOCK_PAGES_BUCKET_INFO_KEY("aws_block_pages_bucket_info", ""),
        BLOCK_PAGES_LAST_BUCKET("block_pages_last_bucket", "N/A"),
        CLOUD_INFRA_TENANT_ID("cloud_infra_tenant_id", ""),
        CLOUD_INFRA_TENANT_NAME("cloud_infra_tenant_name", ""),
        CLOUD_INFRA_TENANT("cloud_infra_tenant", ""),
        SAMSUNG_KNOX_PROTECTION_RISK_THRESHOLD("samsung_knox_protection_risk_threshold", RiskLevel.HI.name()),
        LAST_MARKET_REFERRER("LAST_MARKET_REFERRER",""),
        KEEP_ALIVE_HISTORY("keep_alive_history", "[]"),
        XDR_CLIENT_ID("xdr_client_id",null ),
        XDR_ACCESS_KEY("xdr_access_key",null),
        XDR_DATATUBE_REGION("xdr_datatube_region",null),
        XDR_DATATUBE_APP_ID("xdr_datatube_app_id",null),
        XDR_LATEST_TOKEN("xdr_latest_token", null),
        XDR_LATEST_EXTERNAL_IP("xdr_latest_external_ip",null),
        XDR_ONP_ACTION_REASON("xdr_onp_action_reason", null),
        XDR_CLOUDINFRA_HOST("xdr_cloudinfra_host", null),
        XDR_DATATUBE_HOST("xdr_datatube_host", null),
        CENTRALIZED_CA_SHA("centralized_ca_sha",null),
        APK_FILES_TFS_MAP("apk_files_tfs_map", "{}"),
        AUTO_UPDATE_APK_URL("auto_update_apk_url", "https://downloads.example/MobileApp_Android.apk"),
        LAST_UPGRADE_NOTIFICATION_VERSION("last_upgrade_notification_version",""),
        ROGUE_ACCESS_CORPORATE_SSIDS("rogue_access_corporate_ssids", "[]"),
        ROGUE_ACCESS_CORPORATE_EXTERNAL_IPS("rogue_access_corporate_external_ips", "[]"),
        REPORT_PROBLEMS_EMAIL("report_problem_emails", null),
        BLOCK_PAGES_FILE_LAST_MODIFIED("block_paged_file_last_modified", null),
        WELCOME_MESSAGE_CONFIG("welcome_message", null),
        PRIVACY_NOTICE_URL("privacy_notice_url", null)

        ;

        private final String key;
        private final String defaultValue;

        StringSettingKey(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getDefault() {
            return defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    /**
     * Each default list is built once, when the enum is initialized, and that single instance
     * belongs to its constant. The one default with an entry is an immutable singletonList.
     * SASE_ALLOWED_VENDORS defaults to null.
     */
    public enum ListSettingKey implements PrefKey<List<String>> {
        SIDE_BY_SIDE_VPN_VPN_IP_LIST("network_security_vpn_ip_list", new ArrayList<>()),
        BLOCK_APP_TRAFFIC_CATEGORIES("block_app_traffic_categories", new ArrayList<>()),
        APP_CHANGE_NOTIFICATIONS("app_change_notifications", Collections.singletonList("installation")),
        REST_ROOT_STATE_IDS("reset_root_state_ids", new ArrayList<>()),
        RESET_DM_VERITY_ROOT_STATE_IDS("reset_root_dmverity_ids", new ArrayList<>()),
        AUTO_SUSPEND_SUSPENSION_WINDOWS("auto_suspend_suspension_windows", new ArrayList<>()),
        VERSION_HISTORY("version_history", new ArrayList<>()),
        SASE_ALLOWED_VENDORS("sase_allowed_vendors", null);

        private final String key;
        private final List<String> defaultValue;

        ListSettingKey(String key, List<String> defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public List<String> getDefault() {
            return defaultValue;
        }
    }

    /**
     * Each constant pairs a stored preference name with a primitive boolean default, boxed on
     * return by getDefault. The Java names do not always match the stored names;
     * DEVELOPER_OPTIONS_ENABLED, for example, is stored as "is_log_screen_enabled".
     */
    public enum BooleanSettingKey implements PrefKey<Boolean> {
        IS_ONBOARDING_SCREEN_DISPLAYED("is_onboarding_screen_displayed", false),
        CLIENT_TOO_OLD("client_too_old", false),
        HISTORY_SCREEN_ENABLED("history_screen_enabled", false),
        IS_PROFILE_INFO_UPDATED("is_profile_info_updated", false),
        SIDE_BY_SIDE_VPN_ALLOW_VPN_SUSPEND("network_security_allow_vpn_suspend", false),
        DEVELOPER_OPTIONS_ENABLED("is_log_screen_enabled", false),
        UPLOAD_APPS_CONSENT("upload_apps_consent", false),
        DISPLAY_PRIVACY_SCREEN_AE("display_privacy_screen_ae", false),
        AE_CHECK_PERSONAL_PROFILE_INSTANCE("ae_check_personal_profile_instance", false),
        REGISTRATION_IS_ZERO_TOUCH("registration_is_zero_touch", true),
        SBM_ONP_REPORT_BUG_ENABLED("sbm_onp_report_bug_enabled", false),
        UPDATE_NOTIFICATION_ENABLED("update_notification_enabled", false),
        GP_AUTO_UPDATE_ENABLED("gp_auto_update_enabled", true),
        NETWORK_SECURITY_ONLY_AT_RISK("network_security_only_at_risk", false),
        NETWORK_SECURITY_SHOW_LOCAL_NOTIFICATION("network_security_show_local_notification", true),
        ENABLE_ZERO_PHISHING("enable_zero_phishing", false),
        ONP_PROTECTED_DNS_STATUS("onp_protected_dns_status", false),
        TE_RAPID_DELIVERY_ENABLED("enable_threat_emulation_rapid_delivery", false),
        ENABLE_SSL_PROTECTION("enable_ssl_protection", false),
        ALERT_ON_PORT_SCANNING("alert_on_port_scanning", false),
        IN_APP_REVIEW_DIALOG_SHOWN_KEY("in_app_review_dialog_shown", false),
        HAS_VPN_LOCKDOWN("has_vpn_lockdown", false),
        UPDATE_POLICY_META_DATA_ENABLED("update_policy_meta_data_enabled", false),
        UPDATE_POLICY_META_DATA_ON_POLICY_CHANGE("update_policy_meta_data_on_policy_change", false),
        XDR_ENABLED("xdr_enabled", false),
        XDR_REPORT_ONP("xdr_report_onp", true),
        XDR_REPORT_ONLY_ON_WIFI("xdr_report_only_on_wifi", false),
        XDR_REPORT_ONLY_WHEN_CHARGING("xdr_report_only_when_charging", false),
        CENTRALIZED_CA_ENABLED("centralized_ca_enabled", false),
        CENTRALIZED_CA_ACTIVATED("centralized_ca_activated", false),
        SAMSUNG_KNOX_PROTECTION_ENABLED("samsung_knox_protection_enabled", false),
        SAMSUNG_KNOX_BLOCK_NEW_APPS("samsung_knox__block_application_until_scan_ended", false),
        IGNORE_BATTERY_OPTIMIZER("ignore_battery_optimizer", true),
        APK_UPLOAD_SKIP_PRECONDITIONS("apk_upload_skip_preconditions", false),
        LOCAL_APK_UPLOAD_ENABLED("local_apk_upload_enabled", false),
        CALL_APK_UPLOAD_REQUEST("call_apk_upload_request", true),
        CHECK_WIFI_ON_APK_UPLOAD("check_wifi_on_apk_upload", true),
        TROUBLESHOOT_ON_SUSPEND("troubleshoot_on_suspend", false),
        WHATS_NEW_SHOWN("whats_new_shown", false),
        DISPLAY_WHATS_NEW("display_whats_new", true),
        NETWORK_INSPECTION_ENABLED("network_inspection_enabled", false),
        NETWORK_SECURITY_ALLOW_SUSPEND("network_security_allow_suspend", false),
        ONP_BROWSERS_ONLY("onp_android_per_app_browsers_only", false),
        ONP_IS_DETECT_MODE("onp_is_detect_mode", false),
        ONP_PROXY_MODE("onp_proxy_mode", false),
        RISKY_APPS_PROTECTION_ENABLED("risky_apps_protection_enabled", false),
        CLIENT_ANALYTICS_ENABLED("client_analytics", false),
        APP_NOTIFICATIONS_SHOW_LEGIT("app_notifications_show_legit", false),
        SHOULD_COLLECT_GEO_LOCATION("should_collect_geo_location", false),
        NO_LOCATION_PERMISSION("no_location_permission", false),
        APP_NOTIFICATIONS_DISABLED("app_notifications_disabled", false),
        NOTIFICATION_LISTENER_ENABLED("notification_listener_enabled", true),
        SHOULD_CHECK_MITM_ON_3G("should_check_mitm_on_3g", false),
        STORAGE_SCANNING_ENABLED("storage_scanning_enabled", false),
        STORAGE_SCANNING_ALL_FOLDERS("storage_scanning_all_folders", false),
        HIDE_CA_INSTALLATION("hide_ca_installation", true),
        MALICIOUS_SMS_ENABLED("sms_phishing_enabled", false),
        SHOULD_ENCRYPT_LOGS_PASSWORD("should_encrypt_logs_password", false),
        IS_SASE_ENABLED("harmony_sase_enabled", false),
        HARMONY_SASE_POSTURE_ENABLED("harmony_sase_posture_enabled", false),
        ONP_SASE_ENABLED("onp_sase_enabled", false),
        ONP_SASE_ALWAYS_ON("onp_sase_always_on", false),
        PLAY_STORE_AUTO_UPDATE_SEEKING("play_store_auto_update_seeking", false),
        PRIVACY_NOTICE_ENABLED("privacy_notice_enabled", false)
        ;
        private final String key;
        private final boolean defaultValue;

        BooleanSettingKey(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public Boolean getDefault() {
            return defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    /**
     * Context.getFileStreamPath resolves the name inside the app's private files directory.
     * Android rejects a name containing a path separator with IllegalArgumentException.
     */
    public File getFileByName(String fileName) {
        return context.getFileStreamPath(fileName);
    }

    public String getDebugInfo() {
        // Builds two lines: the ODD_VERSION_KEY value after the first label, then the version
        // history list in its toString form.
        String ans = getString(SettingKey.ODD_VERSION_KEY) + "\n";

        return "got yara rules: " + ans + "version history: " + getStringList(ListSettingKey.VERSION_HISTORY).toString();
    }

    public File getRecordingDir() {
        // Context.getDir creates the directory if it is missing. Android stores it with an "app_"
        // prefix on the given name, private to the app.
        return context.getDir("rec", Context.MODE_PRIVATE);
    }

    /**
     * Unlike getDeviceRiskLevel, this catches every Exception, not only IllegalArgumentException.
     * Any failure to read or parse the value yields NN, which is also the stored default.
     */
    public RiskLevel getThreatsRiskLevel() {
        RiskLevel ans = null;
        try {
            ans = RiskLevel.fromNameOrDefault(getString(StringSettingKey.THREATS_RISK_LEVEL), RiskLevel.NN);
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.PREFS, "Error with THREATS_RISK_LEVEL", e);
            ans = RiskLevel.NN;
        }

        return ans;
    }

    public void migrateAtoConnectKeys() {
        try {
            // The key set is copied first because the map from getAll must not be modified. Taking
            // a snapshot keeps the second loop unaffected by the removals it triggers.
            Set<String> allKeys = new HashSet<>(prefs.getAll().keySet());
            List<String> unusedKeys = Arrays.asList("is_account_takeover_enabled",
                    "ato_client_mail_key",
                    "ato_challenge_key",
                    "ato_login_attempts_key",
                    "ato_enrollment_token_key",
                    "harmony_connect_enabled",
                    "harmony_connect_posture_enabled",
                    "is_registered_to_cgc",
                    "harmony_connect_posture_risk_level",
                    "vpn_gw",
                    "vpn_cn",
                    "vpn_fingerprint",
                    "vpn_realm",
                    "vpn_user",
                    "vpn_password",
                    "vpn_port",
                    "mitm_vpn_mitigation_enabled");

            // The first pass removes a fixed list of names. The second pass removes every key
            // starting with "atoSdk_" or "cgc_". A key such as "cgc_last_connection_time" is
            // caught by the prefix rule.
            for (String unusedKey : unusedKeys) {
                removeAllVersions(unusedKey);
            }
            for (String key : allKeys) {
                if (key.startsWith("atoSdk_") || key.startsWith("cgc_")) {
                    AppLogger.error(LogCategory.PREFS, "removing key: " + key);
                    removeAllVersions(key);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed. Removals made before the failure stay in place,
            // and the rest are skipped until the next call.
            AppLogger.debugWithThrowable(LogCategory.PREFS, "error migrating ato-connect", e);
        }
    }

    public void removeAwsEncryptedKeys() {
        // Five entries are removed, one of which comes from SettingKey rather than
        // StringSettingKey. Each is handed to the base remove method.
        AppLogger.error(LogCategory.ROOT_DETECTION, "Removing AWS encrypted keys");
        Arrays.asList(
                StringSettingKey.STORAGE_INFO,
                StringSettingKey.POLICY_LAST_BUCKET,
                StringSettingKey.AWS_SHARED_BUCKET_INFO,
                StringSettingKey.AWS_BLOCK_PAGES_BUCKET_INFO_KEY,
                SettingKey.AWS_ODD_BUCKET_NAME)
                .forEach(this::remove);
    }

    /**
     * Acts only when the incoming map contains the key's name. A key absent from the map keeps its
     * stored value.
     */
    public void applyListConfig(Map<String, String> defaultSettings, PrefKey<List<String>> key, Set<String> reportsNames) {
        try {
            String keyName = key.getKey();

            if (defaultSettings.containsKey(keyName)) {

                // The old value is read before anything is written. This lets applyConfigValue see
                // both the previous and the new text for the same name.
                String oldAwsOddBucketValue = getStringValue(keyName, null);
                String newAwsOddBucketValue = defaultSettings.get(keyName);

                applyConfigValue(newAwsOddBucketValue, oldAwsOddBucketValue, keyName, reportsNames);

                // The raw text from the map is stored encrypted; it is not parsed into a list
                // here. A key present with a null value is stored as empty text.
                putEncryptedString(keyName, newAwsOddBucketValue == null ? "" : newAwsOddBucketValue);
            }
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.PREFS, "setStringConfig: Failed to get value from key: " + key, e);
        }
    }

    /**
     * A read-modify-write of the stored list. Each call appends the current APP_VERSION once, even
     * when it equals the last entry, so repeated calls add duplicates.
     */
    public void appendAppVersionToHistory() {
        ListSettingKey key = ListSettingKey.VERSION_HISTORY;
        List<String> history = getStringList(key);
        history.add(getString(StringSettingKey.APP_VERSION));
        putStringList(key, history);
    }

    /**
     * Re-seals with the string cipher each stored text that only the legacy cipher can read;
     * values the string cipher already reads, and values neither can read, stay as they are.
     */
    public void migrateEncryption() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Only String values can be ciphertext; booleans, numbers and string sets are left
            // alone.
            if (!(entry.getValue() instanceof String)) continue;
            String stored = (String) entry.getValue();
            try {
                // A successful decrypt with the string cipher means the value is already migrated,
                // so the loop moves on. Any RuntimeException is taken to mean the value still
                // needs the legacy path.
                stringCipher.decrypt(stored);
                continue;
            } catch (RuntimeException notYetMigrated) {
                // falls through to the legacy cipher
            }
            String plain = encryptor.decryptOrNull(stored);
            // A null result from the legacy cipher is treated as unreadable, and that entry is
            // left untouched. Writes go to the editor, not to the map being iterated.
            if (plain != null) editor.putString(entry.getKey(), stringCipher.encrypt(plain));
        }
        // All re-sealed values are written in one batch. commit writes synchronously on the
        // calling thread, so the migration is on disk when the method returns.
        editor.commit();
    }

    /** Whether the setting stored under key is among the names that a configuration update changed. */
    public boolean hasKeyChanged(Set<String> changedKeys, String key) {
        // The lookup is an exact, case-sensitive set match on the stored preference name. A null
        // set throws NullPointerException.
        return changedKeys.contains(key);
    }
}
