/*
 * Builds absolute gateway URLs from the settings held in SettingsStore. Endpoint stores each path
 * suffix and exposes it under device-registration/v1/. endpointUrl turns an Endpoint into that
 * path and hands it to pathUrl, which reads the current settings through registeredSettings.
 * pathUrl then assembles the scheme, upload server host, path segments and a device_hash query
 * with OkHttp's HttpUrl.Builder. Apart from resolveUrl given a full http URL, every builder goes
 * through registeredSettings, so each throws NullPointerException until the stored settings report
 * registration.
 */
package gateway

import com.obvoza.configuration.GwSettings

import app.log.LogCategory

import app.logging.logDebug

import okhttp3.HttpUrl

/**
 * Owns the URL structure of the gateway registration API and all endpoint-specific URL builders.
 */
@Suppress("NonJavaMixedAccess")
class GatewayUrls(private val settingsStore: SettingsStore) {

    /** Enumerates the gateway endpoint paths used by the registration API. */
    internal enum class Endpoint(private val suffix: String) {
        REPORT_ALERT("report_alert"),
        KEEP_ALIVE("device_keep_alive"),
        SHARING("device_event"),
        ANALYTICS_EVENTS("upload_client_data"),
        UPDATE_APP_LIST("update_app_list"),
        /**
         * A suffix with a slash becomes several segments: this one yields
         * device-registration/v1/device_app/query_apps_to_upload, which addPathSegments in pathUrl
         * splits at each slash.
         */
        QUERY_APPS_TO_UPLOAD("device_app/query_apps_to_upload"),
        VERIFY_BEFORE_UPLOAD_APP("device_app/verify_before_upload_app"),
        GET_UPLOAD_APP_URL("device_app/get_upload_app_url"),
        UPLOAD_LOGS("upload_logs"),
        API("api"),
        SYNC_TF("sync_threat_factors"),
        STORAGE_INFO("policy/multi_storage_info"),
        DEX_DATA("dex-data"),
        ANALYSIS_RESULT("analysis-result/result"),
        UPGRADE_INFO("sbm_upgrade_info"),
        CERTIFICATE_SIGN("certificate_sign"),
        ONBOARDING_TRIAL_FINISH("onboarding_trial_finished"),
        UPDATE_POLICY_META_DATA("update_policy_meta_data"),
        UPDATE_PUSH_TOKEN("change_gcm"),
        INSERT_PROPERTIES("insert_device_properties"),
        URL_INTEGRITY("integrity"),
        INSERT_DEVICE_DETECTED_ATTR("insert_device_detected_attributes");

        /** @returns The gateway path of this [Endpoint], prefixed with `device-registration/v1/`. */
        val path: String get() = "device-registration/v1/$suffix"

    }

    /**
     * With no queryParams, the URL carries only the device_hash parameter.
     */
    internal fun endpointUrl(
        endpoint: Endpoint,
        queryParams: Map<String, String>? = null,
    ): String = pathUrl(endpoint.path, queryParams)

    fun pathUrl(relativeUrl: String): String = pathUrl(relativeUrl, null)

    fun pathUrl(
        relativeUrl: String,
        queryParams: Map<String, String>?,
    ): String {
        val settings = registeredSettings(relativeUrl)
        val builder = HttpUrl.Builder().scheme(settings.getScheme())
            .host(settings.uploadServer!!)
            .addPathSegments(relativeUrl)
            .addQueryParameter(QUERY_DEVICE_HASH, settings.hashedDeviceId!!)

        // Extra parameters follow device_hash in the map's iteration order. addQueryParameter
        // appends, so a key equal to device_hash adds a second device_hash entry rather than
        // replacing the first.
        queryParams?.forEach { (key, value) ->
            builder.addQueryParameter(key, value)
        }

        return builder.build().toString()
    }

    fun resolveUrl(relativeUrl: String): String =
        when {
            // Any string starting with the letters http, https included, is returned as given,
            // with no settings lookup and no device_hash parameter; everything else is treated as
            // a path.
            relativeUrl.startsWith("http") -> {
                logDebug(
                    LogCategory.APPLICATION,
                    "Found full url in General MSG: $relativeUrl",
                )
                relativeUrl
            }
            else -> pathUrl(relativeUrl)
        }

    internal fun analyticsEventsUrl(): String = endpointUrl(Endpoint.ANALYTICS_EVENTS)

    /**
     * For example, apiClass "X" yields the api path with device_hash first and then apiClass=X.
     */
    internal fun apiClassUrl(apiClass: String): String = endpointUrl(Endpoint.API, mapOf(QUERY_API_CLASS to apiClass))

    internal fun analysisResultUrl(appId: String): String = endpointUrl(Endpoint.ANALYSIS_RESULT, mapOf(QUERY_SHA256 to appId))

    internal fun certificateSignUrl(): String = endpointUrl(Endpoint.CERTIFICATE_SIGN)

    internal fun onboardingTrialFinishUrl(): String = endpointUrl(Endpoint.ONBOARDING_TRIAL_FINISH)

    fun dexDataUrl(): String = endpointUrl(Endpoint.DEX_DATA)

    internal fun keepAliveUrl(): String = endpointUrl(Endpoint.KEEP_ALIVE)

    internal fun uploadLogsUrl(): String = endpointUrl(Endpoint.UPLOAD_LOGS)

    fun insertPropertiesUrl(hashedDeviceId: String): String {
        val settings = registeredSettings(Endpoint.INSERT_PROPERTIES.path)
        // Keeps only the first label of the upload server: a server beginning eu1. gives
        // eu1-props, and a server with no dot is used whole. The device hash here comes from the
        // argument and is inserted into the string as is, not read from settings or encoded by
        // HttpUrl.
        val serverName = settings.uploadServer!!.substringBefore('.')
        return "${settings.getScheme()}://$serverName-props.gateway.example/reports?device_hash=$hashedDeviceId"
    }

    internal fun upgradeInfoUrl(): String = endpointUrl(Endpoint.UPGRADE_INFO)

    fun storageInfoUrl(): String = endpointUrl(Endpoint.STORAGE_INFO)

    internal fun syncTfUrl(): String = endpointUrl(Endpoint.SYNC_TF)

    internal fun updatePolicyMetaDataUrl(): String = endpointUrl(Endpoint.UPDATE_POLICY_META_DATA)

    internal fun urlIntegrityUrl(): String = endpointUrl(Endpoint.URL_INTEGRITY)

    fun sharingUrl(): String = endpointUrl(Endpoint.SHARING)

    /** Returns the current settings, or throws when the device is not registered yet. */
    internal fun registeredSettings(relativeUrl: String): GwSettings {
        val settings = settingsStore.getSettings()
        // Checked before any builder runs, so an unregistered device fails here with a message
        // naming the requested path rather than at the !! operators in pathUrl.
        if (!settings.isRegistered()) {
            throw NullPointerException(
                "Cannot format URL for relativeUrl: $relativeUrl - Missing required configuration.",
            )
        }
        return settings
    }

    internal companion object {
        private const val QUERY_DEVICE_HASH = "device_hash"
        private const val QUERY_API_CLASS = "apiClass"
        private const val QUERY_SHA256 = "sha256"
    }
}
