/*
 * Builds the two snapshots the analytics code serializes: a per-event metadata record and a weekly
 * record of client feature settings. Each call reads the injected settings store afresh. It also
 * pulls device build fields and locale codes, and asks the two VPN-related dependencies about
 * certificate trust and VPN installation. Nothing is cached, and the class holds no mutable state
 * of its own, so each result reflects the settings at the moment of the call.
 */
package com.obvoza.common.utils.analytics

import android.os.Build
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.OnpVpnManager
import app.config.LocaleInfo
import com.google.gson.annotations.SerializedName
import app.prefs2.AppSettings
import app.events.SettingsStore

/**
 * All four dependencies are constructor-injected and only read from. Settings come from
 * sbmPersistenceManager, and the VPN state for the weekly stats comes from onpManager and
 * onpSdkAdapter.
 */
class AnalyticsMetadataFactory(
    private val sbmPersistenceManager: AppSettings,
    private val onpManager: OnpManager,
    private val onpSdkAdapter: OnpVpnManager,
    private val localizationUtils: LocaleInfo
) {

    fun createMetadata(): SBMAnalyticsItemMetadata {
        // A missing device id falls back to an empty string, so the non-null deviceId field of the
        // metadata is always filled.
        val dashboardDeviceId = sbmPersistenceManager.getString(AppSettings.StringSettingKey.DASHBOARD_DEVICE_ID) ?: ""
        val osType = "android"
        val deviceModel = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        // The ONP version is a fixed literal here, separate from the app version literal passed in
        // the constructor call below.
        val onpVersion = "6.0.12.0"
        val build = "release"
        val deviceLanguage = localizationUtils.language2
        val deviceCountry = localizationUtils.country2
        // A true proxy-mode setting yields "Proxy". False, or an unset value as the store reports
        // it, yields "VPN".
        val onpMode = if (sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.ONP_PROXY_MODE)) "Proxy" else "VPN"
        // Arguments are positional and follow the constructor order of SBMAnalyticsItemMetadata,
        // where the fifth is appVersion. Every parameter is a String, so reordering fields there
        // would still compile but put values under the wrong JSON keys.
        return SBMAnalyticsItemMetadata(
            dashboardDeviceId,
            osType,
            deviceModel,
            osVersion,
            "6.0.13.11665-wei",
            onpVersion,
            build,
            deviceLanguage,
            deviceCountry,
            onpMode
        )
    }


    /**
     * Gson serializes these private fields under their SerializedName keys. Being private, they
     * are read only through serialization and the generated data-class members.
     */
    data class ClientStats(
        @SerializedName("hm_app_version") private val hmAppVersion: String,
        @SerializedName("platform") private val platform: String,
        @SerializedName("network_inspection_enabled") private val networkInspectionEnabled: Boolean,
        @SerializedName("enable_ssl_protection") private val enableSslProtection: Boolean,
        @SerializedName("centralized_ca_enabled") private val centralizedCaEnabled: Boolean,
        @SerializedName("enable_zero_phishing") private val enableZeroPhishing: Boolean,
        @SerializedName("onp_android_per_app_browsers_only") private val onpAndroidPerAppBrowsersOnly: Boolean,
        @SerializedName("onp_is_detect_mode") private val onpIsDetectMode: Boolean,
        @SerializedName("alert_on_port_scanning") private val alertOnPortScanning: Boolean,
        @SerializedName("file_protection_mode") private val fileProtectionMode: String?,
        @SerializedName("scan_rogue_access_point") private val scanRogueAccessPoint: Boolean,
        @SerializedName("sms_phishing_enabled") private val smsPhishingEnabled: Boolean,
        @SerializedName("harmony_sase_enabled") private val harmonySaseEnabled: Boolean,
        @SerializedName("storage_scanning_enabled") private val storageScanningEnabled: Boolean,
        @SerializedName("samsung_knox_protection_enabled") private val samsungKnoxProtectionEnabled: Boolean,
        @SerializedName("ca_installed") private val caInstalled: Boolean,
        @SerializedName("vpn_installed") private val vpnInstalled: Boolean
    )

    fun createClientStats(): ClientStats {
        // Values are positional and most are Boolean, so a swapped argument compiles silently.
        // fileProtectionMode is passed through as-is and may be null. ca_installed is true when
        // any CA is trusted, or when isSslInspectionCaNotTrusted(true) returns false.
        return ClientStats(
            "6.0.13.11665-wei",
            "Android",
            sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.NETWORK_INSPECTION_ENABLED),
            sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.ENABLE_SSL_PROTECTION),
            sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.CENTRALIZED_CA_ENABLED),
            sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.ENABLE_ZERO_PHISHING),
            sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.ONP_BROWSERS_ONLY),
            sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.ONP_IS_DETECT_MODE),
            sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.ALERT_ON_PORT_SCANNING),
            sbmPersistenceManager.getString(AppSettings.StringSettingKey.FILE_PROTECTION_MODE),
            sbmPersistenceManager.getBoolean(SettingsStore.BooleanKey.SCAN_ROGUE_ACCESS_POINT),
            sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.MALICIOUS_SMS_ENABLED),
            sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.IS_SASE_ENABLED),
            sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.STORAGE_SCANNING_ENABLED),
            sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.SAMSUNG_KNOX_PROTECTION_ENABLED),
            onpManager.isSslInspectionAnyCaTrusted() || !onpManager.isSslInspectionCaNotTrusted(true),
            onpSdkAdapter.isVpnInstalled()
        )
    }
}
