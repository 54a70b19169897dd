/*
 * Decides which onboarding screens the app must show by combining stored settings, runtime
 * permission checks, the Android version and state from the VPN, network-inspection,
 * storage-scanning and notification helpers. Most needs* checks pair "is this feature required"
 * with "is it still missing". getOnBoardingDestinations joins them into an ordered queue of
 * screens, and getPermissionsSummary writes the raw states out as text. Nothing is cached, so each
 * call reads current settings and permission state.
 */
package com.obvoza.common.utils

import ae.cytalor.DeviceManagementInfo
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import app.config.GeoLocationUtils
import app.events.SettingsStore
import app.exitinfo.AppExitReporter
import app.log.LogCategory
import app.logging.log
import app.prefs2.AppSettings
import com.obvoza.components.activities.onboarding.OnBoardingDestination
import com.obvoza.storage_scanning.StorageScanningManager
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.VpnUtils
import device.DeviceSupport
import device.NotificationController
import app.factory.core.MaliciousSmsScanner
import notifications.NotificationChannelType
import onp2.SslInspectionMode
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

/**
 * Helper class to determine if certain actions are needed and have thus to be performed.
 */
class OnBoardingChecker(
    private val context: Context,
    private val sbmPersistenceManager: AppSettings,
    private val sbmUtils: DeviceSupport,
    private val vpnUtils: VpnUtils,
    private val onpManager: OnpManager,
    private val batteryUtils: AppExitReporter,
    private val appProfileManager: DeviceManagementInfo,
    private val geoLocationUtils: GeoLocationUtils,
    private val notificationManagerProxy: NotificationController,
    private val storageScanningManager: StorageScanningManager
) {

    /***
     * Utility showing all permissions summary
     */
    fun getPermissionsSummary(): String =
        """
        Notification Listener Access - ${isNotificationListenerEnabled()}
        VPN - ${vpnUtils.isVpnPermissionGranted(true)}
        Location Permission - ${sbmUtils.hasLocationPermission()}
        Location Service - ${geoLocationUtils.isLocationServiceEnabled()}
        Storage - ${!sbmUtils.isStoragePermissionMissing()}
        Battery Whitelist - ${batteryUtils.isIgnoringBatteryOptimizations}
        Post Notifications - ${
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) sbmUtils.hasPostNotificationsPermission() else "Not Needed (Android 12 or below)"
        }
        SMS - ${hasSmsPermissions()}
    """.trimIndent()

    /**
     * Consent is asked only when it has not been stored and the device is not a managed or work
     * profile.
     */
    fun needsUploadAppsConsent(): Boolean {
        return !sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.UPLOAD_APPS_CONSENT)
                && !appProfileManager.isManagedOrWorkProfile()
    }

    /**
     * Screens are queued in a fixed order: consent, permissions, notification listener or channel,
     * certificate, then demo mode. Example: trial mode plus a missing VPN permission gives
     * [PERMISSIONS, DEMO_MODE]. The queue is unbounded, so put never blocks here.
     */
    fun getOnBoardingDestinations(): Queue<OnBoardingDestination> =
        LinkedBlockingQueue<OnBoardingDestination>().apply {
            if (needsUploadAppsConsent()) {
                put(OnBoardingDestination.UPLOAD_APPS_CONSENT)
            }

            if (needsPermissionsOnboarding()) {
                put(OnBoardingDestination.PERMISSIONS)
            }

            // When the listener is needed, network inspection leads to the listener screen;
            // otherwise the background-services channel screen is added only if that channel is
            // disabled. The channel check is never reached when the listener is not needed.
            if (needsNotificationListener()) {
                if (isOnpEnabled()) {
                    put(OnBoardingDestination.NOTIFICATION_LISTENER)
                } else if (isBackgroundServiceNeeded()) {
                    put(OnBoardingDestination.NOTIFICATION_CHANNEL)
                }
            }

            if (needsCertificateInstall()) {
                put(OnBoardingDestination.CERTIFICATE)
            }

            if (needsDemoMode()) {
                put(OnBoardingDestination.DEMO_MODE)
            }
        }

    /**
     * Any one missing permission adds a single PERMISSIONS entry to the queue, however many are
     * missing.
     */
    fun needsPermissionsOnboarding(): Boolean =
        needsLocationPermission() || needsStoragePermission() ||
                needsVpnPermission() || needsBatteryWhitelist() ||
                needsPostNotifications() || needsSmsPermission()

    /**
     * The listener is asked for only outside a work profile, when the stored setting enables it
     * and the system does not yet list this app.
     */
    fun needsNotificationListener(): Boolean =
        !appProfileManager.isWorkProfile() &&
                sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.NOTIFICATION_LISTENER_ENABLED)
                && !isNotificationListenerEnabled()

    fun needsLocationPermission(): Boolean =
        isLocationPermissionNeeded() && !sbmUtils.hasLocationPermission()

    fun needsStoragePermission(): Boolean =
        isStoragePermissionNeeded() && sbmUtils.isStoragePermissionMissing()

    fun needsVpnPermission(): Boolean =
        isOnpEnabled() && !vpnUtils.isVpnPermissionGranted(true)

    /**
     * Needs both isBatteryExempt to be true and isIgnoringBatteryOptimizations to be false; these
     * are two separate properties of batteryUtils.
     */
    fun needsBatteryWhitelist(): Boolean =
        isBatteryExempt() && !batteryUtils.isIgnoringBatteryOptimizations

    /**
     * The post-notifications runtime permission exists only from Android 13 (TIRAMISU), so older
     * versions always return false.
     */
    fun needsPostNotifications(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !sbmUtils.hasPostNotificationsPermission()

    fun needsSmsPermission(): Boolean =
        sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.MALICIOUS_SMS_ENABLED) &&
                !hasSmsPermissions()

    /**
     * The certificate screen appears only for SELF_SIGNED_CA inspection mode, unless the stored
     * hide flag is set.
     */
    fun needsCertificateInstall(): Boolean =
        onpManager.getSslInspectionMode() == SslInspectionMode.SELF_SIGNED_CA &&
                !sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.HIDE_CA_INSTALLATION)

    fun needsDemoMode(): Boolean {
        val mode = sbmPersistenceManager.getString(AppSettings.StringSettingKey.MODE_STR_KEY)
        // A null or any other mode string gives false.
        return mode == "trial"
    }

    fun isNotificationListenerEnabled(): Boolean {
        // The secure setting holds the enabled listener components as one string; a null setting
        // counts as not enabled.
        val notificationListeners =
            Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        val thisApp = context.packageName

        // This is a substring test, so the package name matching anywhere in the setting counts as
        // enabled.
        return notificationListeners?.contains(thisApp) ?: false
    }

    /**
     * True when every named permission is granted; with no permissions passed, none is true.
     */
    fun hasPermissions(vararg perms: String) = perms.none {
        context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
    }

    fun hasLocationServiceEnabled() = geoLocationUtils.isLocationServiceEnabled()

    fun hasSmsPermissions(): Boolean {
        // The scanner's permission array is spread into the vararg, so every SMS permission it
        // lists must be granted.
        return hasPermissions(*MaliciousSmsScanner.getPermissions())
    }

    fun isOnpEnabled(): Boolean {
        return onpManager.isNetworkInspectionEnabled()
    }

    fun isBackgroundServiceNeeded(): Boolean {
        // The background-services channel screen is wanted only while that channel is disabled.
        return !notificationManagerProxy.isChannelEnabled(NotificationChannelType.BACKGROUND_SERVICES)
    }

    fun isBatteryExempt(): Boolean {
        return batteryUtils.isIgnoringBatteryOptimizer
    }

    /**
     * Determine if we need location runtime permission at app level.
     *
     * Location permission is needed for rogue access point scanning, or when geolocation collection is enabled.
     *
     * @return true if location permission is needed, false otherwise.
     */
    fun isLocationPermissionNeeded(): Boolean {
        // Either geolocation collection or rogue access point scanning is enough to require
        // location.
        val need =
            sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.SHOULD_COLLECT_GEO_LOCATION) ||
                    isRogueAccessPointScanNeeded()
        if (!need) {
            log(LogCategory.PERMISSIONS, "No need location permission by device configuration")
        }
        return need
    }

    /**
     * Determine if we need storage runtime permission at app level.
     *
     * Storage permission is needed when storage scanning is enabled.
     *
     * @return true if storage permission is needed, false otherwise.
     */
    fun isStoragePermissionNeeded(): Boolean {
        // Storage scanning being enabled is the only condition; when it is off, the skip is
        // logged.
        val need = storageScanningManager.isScanningEnabled()
        if (!need) {
            log(LogCategory.PERMISSIONS, "No need storage permission by device configuration")
        }
        return need
    }

    fun isRogueAccessPointScanNeeded(): Boolean {
        // Rogue access point scanning needs Android 8.1 (O_MR1) or later and the stored setting
        // turned on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 &&
                sbmPersistenceManager.getBoolean(SettingsStore.BooleanKey.SCAN_ROGUE_ACCESS_POINT)
    }
}
