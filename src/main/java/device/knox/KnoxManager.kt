/*
 * Drives Knox application blocking by keeping the Knox prevent-start list in line with the threat
 * store and two settings, and by reacting to Knox broadcasts. Work starts from outside calls:
 * onKnoxEvent for broadcasts parsed by KnoxEvent, onSettingsChanged, onThreatsChanged,
 * blockNewApp, onAdminStateChanged and syncBlacklist. Most of these first check some mix of the
 * manufacturer flag, the settings and the device admin state. They then reach ApplicationPolicy
 * through the private preventStartPackages and allowPackagesToStart. License activation follows
 * the admin state. A successful license status blocks existing threats, while revoking error codes
 * remove the admin. Settings and threats are read again on every use, and the policy is fetched
 * through its provider each time.
 */
package device.knox

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import app.config.DeviceChecks
import app.detection.DetectionConfigKeys
import app.log.AppLogger
import app.log.LogCategory.KNOX
import app.logging.logDebug
import app.logging.logError
import app.logging.logException
import app.logging.logInfo
import app.logging.logVerbose
import app.logging.logWarn
import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey.SAMSUNG_KNOX_BLOCK_NEW_APPS
import app.prefs2.AppSettings.BooleanSettingKey.SAMSUNG_KNOX_PROTECTION_ENABLED
import app.prefs2.AppSettings.StringSettingKey.SAMSUNG_KNOX_PROTECTION_RISK_THRESHOLD
import app.resources2.StringResourceIds
import app.scheduling.DevicePropertiesScheduler
import com.obvoza.common.utils.analytics.SBMAnalyticsItem
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder
import com.obvoza.knox.KnoxDeviceAdminReceiver
import com.samsung.android.knox.EnterpriseDeviceManager
import com.samsung.android.knox.application.ApplicationPolicy
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager
import com.gallarix.core.device.properties.model.DeviceProperty
import com.gallarix.core.policy.enums.RiskLevel
import javax.inject.Provider
import kotlin.concurrent.thread
import threat.MalwareInfo
import threat.store.ThreatManager
import threat2.ThreatSubjectType

class KnoxManager(
    private val knoxEnterpriseLicenseManagerProvider: Provider<KnoxEnterpriseLicenseManager>,
    private val enterpriseDeviceManagerProvider: Provider<EnterpriseDeviceManager>,
    private val devicePolicyManager: DevicePolicyManager,
    private val deviceInfoManager: DevicePropertiesScheduler,
    private val packageManager: PackageManager,
    private val context: Context,
    private val sbmPersistenceManager: AppSettings,
    private val oddSecretsApi: DetectionConfigKeys,
    private val utils: DeviceChecks,
    private val malwareDetection: ThreatManager,
    private val knoxNotificationHelper: KnoxNotificationHelper,
    private val sbmAnalyticsEventManager: SBMAnalyticsRecorder,
) {

    /**
     * The same component is used for the activation intent, the active check and
     * removeActiveAdmin, so all three refer to one admin registration.
     */
    private val adminComponent = ComponentName(context, KnoxDeviceAdminReceiver::class.java)
    /**
     * Evaluated once at construction; the comparison ignores case, so "Samsung" and "SAMSUNG" both
     * match.
     */
    private val isSamsungDevice = Build.MANUFACTURER.equals("samsung", ignoreCase = true)

    companion object {

        // License error codes after which the Knox admin is deactivated
        private val revokingErrorCodes =
            setOf(
                201,
                203,
                601,
                700,
                701,
                702,
                703,
                704,
            )
    }

    /**
     * A threat passes only if it is active, is not the one hard-coded package, and its risk order
     * is at most the threshold's order. For example, order 2 against threshold order 3 passes,
     * while order 4 fails.
     */
    fun isThresholdAllowed(malwareInfo: MalwareInfo, threshold: RiskLevel): Boolean =
        malwareInfo.isActive &&
            malwareInfo.packageName != "com.obvoza.security.fox" &&
            malwareInfo.riskLevelOrThrow.order <= threshold.order

    private val isProtectionEnabled: Boolean
        get() =
            sbmPersistenceManager.getBoolean(SAMSUNG_KNOX_PROTECTION_ENABLED)

    private val shouldBlockNewApps: Boolean
        get() =
            isSamsungDevice && isBlockNewAppsEnabled

    private val isBlockNewAppsEnabled: Boolean
        get() =
            sbmPersistenceManager.getBoolean(SAMSUNG_KNOX_BLOCK_NEW_APPS)

    fun describeError(errorCode: Int): String {
        // Codes outside this table fall through to "Unknown error code: N", so every code yields a
        // message for logs and analytics.
        return when (errorCode) {
            204 -> "Invalid package name"
            205 -> "Not current date"
            101 -> "NULL params"
            201 -> "Invalid license"
            301 -> "Internal error"
            401 -> "Internal server error"
            501 -> "Network disconnected"
            502 -> "Network general error"
            601 -> "User disagrees EULA"
            102 -> "Error unknown"
            203 -> "License terminated"
            700 -> "License deactivated"
            701 -> "KLicense expired"
            702 -> "License quantity exhausted"
            703 -> "License activation not found"
            704 -> "License quantity exhausted on automatic release"
            else -> "Unknown error code: $errorCode"
        }
    }

    /**
     * onLicenseStatus uses this check. For example, 203 ("License terminated") is in the set and
     * removes the admin, while 501 ("Network disconnected") is not and leaves the admin active.
     */
    private fun isRevokingErrorCode(errorCode: Int) = errorCode in revokingErrorCodes

    private fun showBlockedToast(applicationLabel: String, isMalware: Boolean) {
        val msgId =
            if (isMalware) StringResourceIds.malware_blocked_by_knox else StringResourceIds.application_blocked_by_knox
        val msg = context.getString(msgId, applicationLabel)

        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * An empty list skips the policy call entirely. Failures are logged and swallowed, so callers
     * carry on with their later steps even when Knox rejects the update.
     */
    private fun preventStartPackages(packageList: List<String>) {
        if (packageList.isEmpty()) return

        logInfo(KNOX, "Using Knox to prevent the following packages to start: $packageList")
        try {
            applicationPolicy.addPackagesToPreventStartBlackList(packageList)
        } catch (ex: Exception) {
            logError(KNOX, "Failed to prevent the following packages to start: $packageList", ex)
        }
    }

    /**
     * This checks only the protection setting and not the admin state or the manufacturer. Any
     * policy failure is absorbed by preventStartPackages.
     */
    fun blockExistingThreats() {
        if (!isProtectionEnabled) {
            return
        }

        logInfo(KNOX, "Block existing application threats")
        preventStartPackages(malwarePackages.toList())
    }

    /**
     * Blocking needs an active admin, a Samsung device and the block-new-apps setting. A package
     * that can no longer be found is skipped silently, and system apps are never added to the
     * list.
     */
    fun blockNewApp(packageName: String) {
        if (!isAdminActive || !shouldBlockNewApps) {
            return
        }

        val applicationInfo =
            try {
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                return
            }
        if (!utils.isSystemApp(applicationInfo)) {
            logInfo(KNOX, "Blocking new app: $packageName")
            preventStartPackages(listOf(packageName))
        }
    }

    fun deactivateAdmin() {
        logInfo(KNOX, "Deactivating Knox admin")
        devicePolicyManager.removeActiveAdmin(adminComponent)
    }

    /**
     * Fetched through the provider on every access rather than held in a field.
     */
    private val applicationPolicy: ApplicationPolicy
        get() {
            val enterpriseDeviceManager = enterpriseDeviceManagerProvider.get()
            return enterpriseDeviceManager.applicationPolicy
        }

    /**
     * The caller must launch this intent. The system then asks the user to grant admin rights to
     * adminComponent.
     */
    fun createAdminActivationIntent(): Intent {
        logInfo(KNOX, "Creating Knox admin activation intent")
        return Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN).apply {
            putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent)
        }
    }

    /**
     * Every read hits DevicePolicyManager and writes a verbose log. Methods that need the value
     * twice copy it into a local first.
     */
    val isAdminActive: Boolean
        get() {
            val isActive: Boolean = devicePolicyManager.isAdminActive(adminComponent)
            logVerbose(KNOX, "Is Knox device admin active: $isActive")
            return isActive
        }

    /**
     * The report stops early at each disabled stage. With both settings off it holds only the
     * first two lines, and on a non-Samsung device it holds three. Errors from the admin or policy
     * calls are logged at debug level and leave a partial report.
     */
    fun buildDebugReport(): String {
        val msg = StringBuilder()
        msg.append("Block application until scan ended: $isBlockNewAppsEnabled\n")
        msg.append("Block application at risk: $isProtectionEnabled\n")
        if (!isAnyBlockingEnabled) return msg.toString()
        msg.append("supported: ${isSamsungDevice}\n")
        if (!isSamsungDevice) return msg.toString()
        try {
            msg.append("adminEnabled: $isAdminActive\n")

            val prevented: MutableList<String>? = applicationPolicy.packagesFromPreventStartBlackList
            if (prevented != null) msg.append("blocked: [${prevented.joinToString()}]")
        } catch (ex: Exception) {
            AppLogger.debugWithThrowable(KNOX, "error getting logs knox", ex)
        }
        return msg.toString()
    }

    /**
     * Exceptions are caught here because this runs on the bare thread started by logAnalytics,
     * where an uncaught one would end that thread.
     */
    private fun reportAnalytics(isGranted: Boolean, error: String?) =
        try {
            logInfo(KNOX, "reporting knox analytics isGranted: [$isGranted] error: [$error]")
            val item = SBMAnalyticsItem.KnoxStatusItem(isGranted, error)
            sbmAnalyticsEventManager.saveAnalyticsItem(item)
        } catch (ex: Exception) {
            logError(KNOX, "error reporting knox analytics", ex)
        }

    val isKnoxSupportedAndEnabled: Boolean
        get() = isSamsungDevice && isAnyBlockingEnabled

    private val isAnyBlockingEnabled: Boolean
        get() = isBlockNewAppsEnabled || isProtectionEnabled

    private val isAtRiskBlockingEnabled: Boolean
        get() = isSamsungDevice && isProtectionEnabled

    /**
     * The riskThreshold getter is evaluated inside the filter lambda, so the setting is read once
     * per threat in the list.
     */
    private val malwarePackages: List<String>
        get() {
            val threatList = malwareDetection.getThreatsByType(ThreatSubjectType.APPLICATION, false)
            return threatList
                .filterIsInstance<MalwareInfo>()
                .filter { isThresholdAllowed(it, riskThreshold) }
                .mapNotNull { it.packageName }
        }

    private val riskThreshold: RiskLevel
        get() =
            RiskLevel.fromName(
                sbmPersistenceManager.getString(SAMSUNG_KNOX_PROTECTION_RISK_THRESHOLD),
            )

    /**
     * This does nothing unless the device is Samsung and a blocking setting is on. The key comes
     * from oddSecretsApi.knoxKey for both activation and deactivation.
     */
    fun onAdminStateChanged(adminEnabled: Boolean) {
        if (!isKnoxSupportedAndEnabled) return

        logInfo(
            KNOX,
            "Device admin changed, activating or deactivating licenses accordingly [adminEnabled=$adminEnabled]",
        )
        if (adminEnabled) {
            knoxEnterpriseLicenseManagerProvider.get().activateLicense(oddSecretsApi.knoxKey)
        } else {
            knoxEnterpriseLicenseManagerProvider.get().deActivateLicense(oddSecretsApi.knoxKey)
        }
    }

    /**
     * Exceptions from parsing and from both handlers, such as an unknown action or an uninstalled
     * package, are logged here and not rethrown to the broadcast receiver.
     */
    fun onKnoxEvent(intent: Intent) {
        val extras = intent.extras
        // Reading the keys unparcels the extras so they are logged in full
        extras?.keySet()
        logInfo(KNOX, "Got event from knox [action=${intent.action}, extras=${intent.extras}]")

        try {
            val parsedEvent: KnoxEvent = KnoxEvent.parse(intent)
            when (parsedEvent) {
                is KnoxEvent.ApplicationBlocked -> onApplicationBlocked(broadcast = parsedEvent)
                is KnoxEvent.LicenseStatus -> onLicenseStatus(broadcast = parsedEvent)
            }
        } catch (e: Exception) {
            logException(KNOX, "Failed to handle knox event broadcast", e)
        }
    }

    fun onSettingsChanged(changeSet: Set<String>?) {
        // This proceeds only when the change set is non-null, names at least one of the three Knox
        // keys, and the device is Samsung.
        if (changeSet == null ||
            (
                !changeSet.contains(SAMSUNG_KNOX_PROTECTION_ENABLED.key) &&
                    !changeSet.contains(SAMSUNG_KNOX_BLOCK_NEW_APPS.key) &&
                    !changeSet.contains(
                        SAMSUNG_KNOX_PROTECTION_RISK_THRESHOLD.key,
                    )
            ) ||
            !isSamsungDevice
        ) {
            return
        }

        // Copied into locals so the setting and the admin state are read once for the checks
        // below.
        val isProtectionEnabled = this.isProtectionEnabled
        val isEnabled = isAdminActive
        val key = SAMSUNG_KNOX_PROTECTION_RISK_THRESHOLD.key

        // Clearing before re-adding drops packages that the new threshold no longer covers. It
        // also drops every other entry in the list, including those added by blockNewApp.
        if ((changeSet.contains(key) && isEnabled) && isProtectionEnabled) {
            logInfo(KNOX, "The threshold has changed. Knox blacklist is being updated")
            try {
                applicationPolicy.clearPreventStartBlackList()
            } catch (e: Exception) {
                logError(KNOX, "Failed to clear Knox blacklist", e)
            }
            preventStartPackages(malwarePackages.toList())
        }

        logDebug(KNOX, "Handling configuration change [featureEnabled=$isProtectionEnabled, adminEnabled=$isEnabled]")

        if (!isProtectionEnabled && isEnabled) {
            logInfo(
                KNOX,
                "Blocking applications at risk is disabled, but Knox admin is still active. Clearing Knox blacklist",
            )
            // Deactivation sits inside the same try block, so if clearing the list throws, the
            // admin stays active.
            try {
                applicationPolicy.clearPreventStartBlackList()

                // The admin is kept while block-new-apps still needs it.
                if (!isBlockNewAppsEnabled) {
                    logInfo(KNOX, "Deactivating admin")
                    deactivateAdmin()
                }
            } catch (e: Exception) {
                logError(KNOX, "Failed to shutdown Knox", e)
            }
        }
    }

    /**
     * getApplicationInfo throws when the package is gone, and onKnoxEvent catches that. In that
     * case neither a notification nor a toast is shown.
     */
    private fun onApplicationBlocked(broadcast: KnoxEvent.ApplicationBlocked) {
        val appInfo = packageManager.getApplicationInfo(broadcast.packageName, PackageManager.GET_META_DATA)
        val applicationLabel = packageManager.getApplicationLabel(appInfo).toString()

        val threats = malwareDetection.getFilteredThreats(true)
        // The malware flag only picks which message the notification and the toast use.
        val isMalware =
            threats.isNotEmpty() &&
                threats.any { it is MalwareInfo && it.packageName == broadcast.packageName }

        logInfo(KNOX, "Application $applicationLabel blocked by knox api [isMalware=$isMalware]")

        knoxNotificationHelper.showBlockedNotification(applicationLabel, isMalware)

        showBlockedToast(applicationLabel, isMalware)
    }

    /**
     * Every listed package is released, and malware is re-added only when protection is on. For
     * example, a list of [a, b] with malware [b] ends as [b], or as [] with protection off. If the
     * list is already empty, the method returns before adding anything.
     */
    fun syncBlacklist() {
        if (!isAdminActive || !isKnoxSupportedAndEnabled) {
            return
        }

        val alreadyBlocked = applicationPolicy.packagesFromPreventStartBlackList
        if (alreadyBlocked.isNullOrEmpty()) {
            AppLogger.error(KNOX, "no blocked apps by knox")
            return
        }

        val malware = malwarePackages
        if (isProtectionEnabled) {
            allowPackagesToStart(alreadyBlocked)
            preventStartPackages(malware)
        } else {
            allowPackagesToStart(alreadyBlocked)
        }
    }

    private fun onLicenseStatus(broadcast: KnoxEvent.LicenseStatus) {
        var errorMsg: String? = null
        // Error code 0 clears the "KnoxPermissionNotGranted" device property and then blocks the
        // threats the store already knows.
        val isGranted =
            // Error code 0 means the license was activated
            if (broadcast.errorCode ==
                0
            ) {
                logInfo(KNOX, "Knox license activated successfully [broadcast=$broadcast]")
                deviceInfoManager.scheduleOneTime(
                    "onKnoxLicenseStatus",
                    DeviceProperty("KnoxPermissionNotGranted", false),
                )
                blockExistingThreats()

                true
            } else {
                errorMsg = describeError(broadcast.errorCode)
                val revokeAdmin: Boolean = isRevokingErrorCode(broadcast.errorCode)
                logWarn(
                    KNOX,
                    "Knox license error [broadcast=$broadcast, message=$errorMsg, revokeAdminPermission=$revokeAdmin]",
                )
                if (revokeAdmin) {
                    deactivateAdmin()
                }
                false
            }

        // Both the granted and the failed outcome are reported, each on its own background thread.
        logAnalytics(isGranted, errorMsg)
    }

    /**
     * Work happens only with an active admin, a Samsung device and protection on. The threshold is
     * read once for the whole batch. Trace: if added threats x (within threshold) and y (outside)
     * arrive, x is prevented, the removed packages are allowed, and x is prevented again. If only
     * y arrives, y is removed from the list.
     */
    fun onThreatsChanged(
        threatsAdded: List<MalwareInfo>,
        threatsRemoved: List<MalwareInfo>,
    ) {
        if (!isAdminActive || !isAtRiskBlockingEnabled) return
        val allowToStartPackages: List<String> = threatsRemoved.mapNotNull { it.packageName }
        val currentRiskThreshold: RiskLevel = riskThreshold

        val preventThreats =
            threatsAdded
                .filter { isThresholdAllowed(it, currentRiskThreshold) }
                .mapNotNull { it.packageName }

        if (preventThreats.isNotEmpty()) {
            preventStartPackages(preventThreats)
        } else {
            val allowList = threatsAdded.mapNotNull { it.packageName }
            allowPackagesToStart(allowList)
        }

        allowPackagesToStart(allowToStartPackages)
        preventStartPackages(preventThreats)
    }

    /**
     * Mirrors preventStartPackages: an empty list skips the call, and failures are logged without
     * being rethrown.
     */
    private fun allowPackagesToStart(packageList: List<String>) {
        if (packageList.isEmpty()) return

        logInfo(KNOX, "Using Knox to allow the following packages to start: $packageList")
        try {
            applicationPolicy.removePackagesFromPreventStartBlackList(packageList)
        } catch (ex: Exception) {
            logError(KNOX, "Failed to allow the following packages to start: $packageList", ex)
        }
    }

    /**
     * A new thread is started on each call, so analytics storage does not block the broadcast
     * handling that triggered it.
     */
    private fun logAnalytics(
        isGranted: Boolean,
        error: String?,
    ) {
        thread(name = "knoxAnalytics") {
            reportAnalytics(isGranted, error)
        }
    }
}
