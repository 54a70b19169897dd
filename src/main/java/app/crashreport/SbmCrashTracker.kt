/*
 * Sends app events to Firebase Analytics and attaches device context to Crashlytics reports.
 * trackEvent and trackEventWithParams both go through logEvent, which copies the map into a
 * Bundle, while recordTiming builds its own Bundle. Both paths finish in sendToAnalytics, which
 * adds the tenant name. Errors go to Crashlytics with the current registration state, and
 * updateCrashContext sets the user id and custom keys.
 */
package app.crashreport

import android.os.Bundle
import app.crashlytics.recordExceptionWith
import app.crashlytics.setCustomKeysWith
import app.detection.collect.AnalyticsTracker
import app.log.LogCategory.REPORTS
import app.logging.logError
import app.logging.logException
import app.logging.logInfo
import app.logging.logWarning
import com.gallarix.core.common.utils.AES256Cipher
import app.prefs2.AppSettings
import app.prefs2.AppSettings.StringSettingKey
import app.registration.RegistrationManager
import javax.inject.Provider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import device.DeviceSupport
import gateway.SettingsStore
import java.util.concurrent.TimeUnit
import ae.cytalor.DeviceManagementInfo

open class SbmCrashTracker(
    private val crashlytics: FirebaseCrashlytics,
    private val gwSettingsStore: SettingsStore,
    private val sbmUtils: DeviceSupport,
    private val sbmPersistenceManager: AppSettings,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val appProfileManager: DeviceManagementInfo,
    private val registrationManager: Provider<RegistrationManager>,
    private val aeS256Cipher: AES256Cipher
) : AnalyticsTracker {

    /**
     * Each constant holds the string sent to Firebase. TIME_IN_MILLIS and DASHBOARD are used here
     * as bundle parameter keys rather than event names.
     */
    enum class AnalyticsEvent(private val eventKey: String) : AnalyticsTracker.EventKey {

        APP_OPENED(eventKey = "app_open"),
        ONP_SUSPENDED("suspend_onp"),
        MANUAL_SCAN("manual_scan"),
        WHATS_NEW_OPENED_AUTOMATICALLY("whats_new_opened_automatically"),
        WHATS_NEW_OPENED_BY_USER("whats_new_opened_by_user"),
        OPENED_MY_DEVICE_FRAGMENT("my_device_open"),
        OPENED_MY_NETWORK_FRAGMENT("my_network_open"),
        OPENED_MY_FILES_FRAGMENT("my_files_open"),
        OPENED_MY_APPS_FRAGMENT("my_apps_open"),
        CONTINUE_SCAN_IN_BACKGROUND("continue_scan_in_background"),
        ZERO_TOUCH_REGISTRATION("zero_touch_registration"),

        ONP_SUSPEND_APP_NOT_WORKING("onp_suspend_app_not_working"),
        ONP_SUSPEND_NO_INTERNET("onp_suspend_no_internet"),
        ONP_SUSPEND_NO_ISSUE("onp_suspend_no_issue"),
        ENABLED("enabled"),

        DASHBOARD("dashboard"),
        TIME_IN_MILLIS("timeInMillis"),
        ONP_DELAY_TIME("onp_suspend_minutes");

        override fun getKey(): String = eventKey
    }


    /**
     * Passes an empty map, so the only parameter the event can carry is the tenant name.
     */
    override fun trackEvent(eventTitle: AnalyticsTracker.EventKey) {
        logEvent(eventTitle.key, HashMap())
    }

    override fun logEvent(eventTitle: String, reportMap: Map<String, Any>) {
        logInfo(REPORTS, "SBMCrashTrackerUtils: on reportEvent")

        try {
            val bundle = Bundle()
            // Values of any other type, such as Boolean or Double, are dropped with a warning
            // while the rest of the event still goes out. For example, {"count" to 3, "flag" to
            // true} yields a bundle with count as an Int and no flag.
            reportMap.forEach { (key, value) ->
                when (value) {
                    is String -> bundle.putString(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Int -> bundle.putInt(key, value)
                    else -> logWarning(
                        REPORTS,
                        "SBMCrashTrackerUtils: value is not number or String - skip"
                    )
                }
            }
            sendToAnalytics(eventTitle, bundle)
        } catch (e: Exception) {
            logException(REPORTS, "Failed to report to analytics", e)
        }
    }

    override fun recordTiming(eventTitle: String, startNanos: Long) {
        // startNanos must come from System.nanoTime in this process, because the result is its
        // difference from the current value.
        val durationNanos = System.nanoTime() - startNanos
        // The conversion truncates: a gap of 2,500,000 ns is sent as 2.
        val durationInMillis = TimeUnit.NANOSECONDS.toMillis(durationNanos)
        logInfo(
            REPORTS,
            "event [${eventTitle}] took: ${durationInMillis} millis"
        )
        val bundle = Bundle()
        bundle.putLong(AnalyticsEvent.TIME_IN_MILLIS.key, durationInMillis)
        try {
            sendToAnalytics(eventTitle, bundle)
        } catch (e: Exception) {
            logException(REPORTS, "Failed to report to analytics", e)
        }
    }


    override fun trackEventWithParams(eventTitle: AnalyticsTracker.EventKey, reportMap: Map<String, Any>) {
        logEvent(eventTitle.key, reportMap)
    }

    override fun reportError(throwable: Throwable) {
        crashlytics.recordExceptionWith(throwable) {
            // The Provider is resolved on each report, so the flag reflects registration state
            // when the error is recorded.
            setBoolean("is_registered", registrationManager.get().isRegistered())
        }
    }

    private fun getCrashId(): String? {
        // Joins the dashboard device id and device management values with an underscore.
        val id = "${
            sbmPersistenceManager.getString(
                StringSettingKey.DASHBOARD_DEVICE_ID
            )
        }_${
            sbmPersistenceManager.getString(
                StringSettingKey.DASHBOARD_DEVICE_MANAGEMENT
            )
        }"
        // May return null, in which case updateCrashContext logs an error and writes no Crash ID
        // key.
        return aeS256Cipher.encryptOrNull(id)
    }


    open fun logMessage(msg: String) {
        crashlytics.log(msg)
    }

    /**
     * Exceptions here propagate to the callers, which catch them.
     */
    private fun sendToAnalytics(eventTitle: String, bundle: Bundle) {
        // attach the dashboard (tenant) name when it is known
        val dashboardName = sbmPersistenceManager.getString(StringSettingKey.TENANT_NAME)
        if (!dashboardName.isNullOrEmpty())
            // Written after the caller's parameters, so it replaces any "dashboard" entry from the
            // report map. A null or empty tenant name leaves the bundle without this key.
            bundle.putString(AnalyticsEvent.DASHBOARD.key, dashboardName)
        firebaseAnalytics.logEvent(eventTitle, bundle)
    }

    fun updateCrashContext() {
        // The user id is set only when the gateway settings hold a hashed device id; otherwise it
        // is left as it was.
        gwSettingsStore.getSettings().hashedDeviceId?.also { hashedDeviceId ->
            crashlytics.setUserId(hashedDeviceId)
        }

        crashlytics.setCustomKeysWith {
            sbmUtils.androidId.also { deviceTrackingId ->
                if (deviceTrackingId != null) {
                    setString("Tracking ID", deviceTrackingId)
                } else {
                    logError(REPORTS, "Failed to generate deviceTrackingId")
                }
            }

            getCrashId().also { crashId ->
                if (crashId != null) {
                    setString("Crash ID", crashId)
                } else {
                    logError(REPORTS, "Failed to generate crashlytics crash id")
                }
            }
            // The profile name and count are written on every call, whether or not the ids above
            // were available.
            setString("profile", appProfileManager.getManagementTypeName())
            setInt("profiles_num", appProfileManager.getProfileCount())
        }
    }

    companion object
}
