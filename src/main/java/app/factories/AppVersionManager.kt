/*
 * Turns the upgrade verdict from AppVersionJob into app state: a pending version kept in
 * LAST_UPGRADE_NOTIFICATION_VERSION, an upgrade notification, downloaded APK files and listener
 * callbacks. setUpdateRequired and clearUpdateRequired are the two transitions between these
 * states, and an empty stored version means no upgrade is pending. The install intent leads to the
 * Play store when Play services exist. Otherwise it leads to a downloaded APK in the app's
 * external files folder, checked against the running app's signing certificates, or failing that
 * to the stored APK URL. checkAppUpgraded separately notices that a new build has been installed
 * and clears the pending state.
 */
package app.factories

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import app.config.PackageInspector
import app.detection.collect.DeviceInfoProvider
import device.DeviceSupport
import app.device2.DeviceManager
import androidx.core.content.FileProvider
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logVerbose
import app.logging.logWarn
import notifications.UpgradeNotifier
import melroren.PersistentEventLogger
import app.prefs2.AppSettings
import app.prefs2.AppSettings.StringSettingKey
import dailytask.DailyTasksScheduler
import com.obvoza.server.apis.ClientVersion
import java.io.File

/**
 * This class is responsible for version analysis and version upgrade handling
 */
class AppVersionManager(
    private val context: Context,
    private val sbmPersistenceManager: AppSettings,
    private val sbmUtils: DeviceSupport,
    private val dailyTasksScheduler: DailyTasksScheduler,
    private val localServerService: DeviceManager,
    private val upgradeVersionNotificationHelper: UpgradeNotifier,
    private val packageManager: PackageManager,
    private val commonUtils: DeviceInfoProvider,
    private val persistentEventsApi: PersistentEventLogger,
    private val appUtils: PackageInspector
) {
    companion object

    interface UpgradeListener {
        fun onUpgradeDecision(shouldUpgrade: Boolean)
    }

    /**
     * Receives every upgrade decision; notifyListeners iterates it while holding the set's own
     * lock.
     */
    private val listeners = HashSet<UpgradeListener>()

    /**
     * Applies the client version results
     * @param clientVersion The version results result
     */
    fun applyClientVersion(clientVersion: ClientVersion) {
        // Must-upgrade and should-upgrade are checked independently, so a single result can both
        // report the client as too old and raise the upgrade notification.
        if (clientVersion.isMustUpgrade) {
            logInfo(LogCategory.APPLICATION, "client must upgrade its version - version too old")
            localServerService.handleClientTooOld()
        }

        if (clientVersion.isShouldUpgrade) {
            logInfo(LogCategory.APPLICATION, "client should upgrade its version")
            setUpdateRequired(clientVersion.currentClientVersion)
        } else {
            logInfo(LogCategory.APPLICATION, "client version is up to date")
            clearUpdateRequired()
        }
    }

    /**
     * Checks whether the app was upgraded since the stored version
     * and records the new version if so
     * @return whether an upgrade was detected
     */
    fun checkAppUpgraded(): Boolean {
        val prevVersion = sbmPersistenceManager.getString(StringSettingKey.APP_VERSION)
        val newVersion = commonUtils.version

        logDebug(LogCategory.APPLICATION, "Checking app version update [prevVersion=$prevVersion, currentVersion=$newVersion")

        // An absent or empty stored version returns false without saving the current one, so this
        // method never reports the first install as an upgrade and leaves APP_VERSION unset.
        if (prevVersion.isNullOrEmpty() || newVersion == prevVersion) {
            // Not updated
            return false
        }

        // Example: with 5.1 stored and 5.2 installed, APP_VERSION becomes 5.2, the pending upgrade
        // and its APK files are cleared, and an APP_UPGRADE event is recorded with the data '5.2]
        // from [5.1]'.
        sbmPersistenceManager.putString(StringSettingKey.APP_VERSION, newVersion)
        clearUpdateRequired()

        // Log upgrade event
        val data = "$newVersion] from [$prevVersion]"
        logInfo(LogCategory.APPLICATION, "HM is upgraded $data")
        persistentEventsApi.addEvent("APP_UPGRADE", data)

        return true
    }

    /**
     * Returns the file to use for the APK upgrade.
     * @return The file to use or null if it could not be created.
     */
    fun getApkFile(versionNumber: String): File? {
        try {
            val apkRoot = File(context.getExternalFilesDir(null), "gallarix_downloads")
            if (!apkRoot.exists()) {
                apkRoot.mkdir()
            }
            // The version string itself is the file name, with no extension.
            val apkFile = File(apkRoot.path + File.separator + versionNumber + "")
            // Rejects version strings that would resolve outside the download folder, such as
            // '../x' or 'a/b', by comparing canonical parents.
            if (apkFile.canonicalFile.parentFile != apkRoot.canonicalFile) {
                logWarn(LogCategory.APPLICATION, "getAPKFilePath: invalid version file name [$versionNumber]")
                return null
            }
            return apkFile

        } catch (e: Exception) {
            logError(LogCategory.APPLICATION, "getAPKFilePath:  failed to create the apk file", e)

            return null
        }
    }

    /**
     * Builds an intent to install the up to date app
     */
    fun buildInstallIntent(): Intent {
        if (sbmUtils.isGooglePlayServicesAvailable()) {
            val installIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.mobileguard"))
            // Try to handle application intent
            return if (installIntent.resolveActivity(packageManager) != null) {
                // Market is available so we redirect to app page
                installIntent
            } else {
                // Use web browser for downloading the app version
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.mobileguard"))
            }
        } else {
            val version = sbmPersistenceManager.getString(StringSettingKey.LAST_UPGRADE_NOTIFICATION_VERSION)
            // Uses the version stored by setUpdateRequired. The APK is opened only if it exists
            // and shares a signing certificate with the running app; otherwise the user is sent to
            // the stored APK URL.
            val apk = if (version != null) getApkFile(version) else null
            if (apk != null && apk.exists() && isSameCertificate(apk)) {

                // The authority is the package name, so a FileProvider with that authority must be
                // declared or getUriForFile throws. The read-URI grant lets the installer open the
                // file, and NEW_TASK allows starting it from a non-activity context.
                val data = FileProvider.getUriForFile(context, context.applicationContext.packageName, apk)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(data, "application/vnd.android.package-archive")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                return intent
            } else {
                logWarn(LogCategory.APPLICATION, "update apk is not exist, taking user directly")
                // Throws if AUTO_UPDATE_APK_URL has never been stored.
                val uri = sbmPersistenceManager.getString(StringSettingKey.AUTO_UPDATE_APK_URL)!!
                val data = Uri.parse(uri)
                return Intent(Intent.ACTION_VIEW, data)
            }
        }
    }

    /**
     * Whether there's a pending upgrade
     */
    fun hasPendingUpgrade() =
        !sbmPersistenceManager.getString(StringSettingKey.LAST_UPGRADE_NOTIFICATION_VERSION).isNullOrEmpty()

    /**
     * Checks whether the given APK has the same certificate fingerprint as the running application.
     */
    private fun isSameCertificate(apk: File): Boolean {
        try {
            // The APK is described by a bare ApplicationInfo that carries only its path, so it
            // goes through the same getCertificates call as the installed app.
            val apkAppInfo = ApplicationInfo()
            apkAppInfo.publicSourceDir = apk.absolutePath
            val currentCerts = appUtils.getCertificates(context.applicationInfo, false)
            val autoUpdateCerts = appUtils.getCertificates(apkAppInfo, true)

            // True when the SHA-256 fingerprint of any APK certificate matches any of the running
            // app's fingerprints; empty certificate lists and any exception both give false.
            if (currentCerts.isNotEmpty() && autoUpdateCerts.isNotEmpty()) {
                val currentFingerprints = currentCerts.map {
                    appUtils.certificateFingerprint(it, "SHA-256")}.toSet()
                return autoUpdateCerts.any { cert ->
                    currentFingerprints.contains(appUtils.certificateFingerprint(cert,"SHA-256"))
                }
            }

            logWarn(LogCategory.APPLICATION, "isSameCertificate: could not extract certificates")
        } catch (e: Exception) {
            logError(LogCategory.APPLICATION, "isSameCertificate: certificate verification failed", e)
        }
        return false
    }

    /**
     * Notifies the listeners
     */
    private fun notifyListeners(shouldUpgrade: Boolean) {
        // An exception from one listener is swallowed, so the remaining listeners are still
        // called.
        synchronized(listeners) {
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                try {
                    iterator.next().onUpgradeDecision(shouldUpgrade)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Deletes the folder's entries one level deep, then the folder itself; File.delete removes a
     * directory only when it is empty, so a leftover subfolder keeps the folder in place.
     */
    fun removeApkFiles() {
        logVerbose(LogCategory.APPLICATION, "removeApkFilesIfExists")
        val downloadFolder = File(context.getExternalFilesDir(null), "gallarix_downloads")
        if (downloadFolder.exists()) {
            val apkFiles = downloadFolder.listFiles()
            if (apkFiles != null) {
                for (apk in apkFiles) {
                    removeApkFile(apk)
                }
            }
            removeApkFile(downloadFolder)
        }
    }

    private fun removeApkFile(apk: File?) {
        logVerbose(LogCategory.APPLICATION, "removeApkFilesIfExists $apk")
        if (apk == null) {
            return
        }

        try {
            if (apk.exists()) {
                logInfo(LogCategory.APPLICATION, "removeApkFilesIfExists: going to remove: $apk")
                apk.delete()
            }
        } catch (e: Exception) {
            logWarn(LogCategory.APPLICATION, "removeApkFilesIfExists: failed to remove old apk file", e)
        }

    }

    /**
     * Run App version upgrade check
     */
    fun runClientUpgradeCheck() {
        logInfo(LogCategory.APPLICATION, "AppVersionManager: runClientUpgradeCheck: start job now !")
        // Passes the same tag that AppVersionJob.getTag returns.
        dailyTasksScheduler.runTask("APP_VERSION")
    }

    private fun setUpdateRequired(version: String) {
        logInfo(LogCategory.APPLICATION, "setting update required for [$version]")
        // Must be stored before buildInstallIntent runs, because its non-Play branch reads this
        // value to find the APK.
        sbmPersistenceManager.putString(StringSettingKey.LAST_UPGRADE_NOTIFICATION_VERSION, version)

        // Show notification
        upgradeVersionNotificationHelper.showUpgradeNotification(buildInstallIntent())
        notifyListeners(true)
    }

    private fun clearUpdateRequired() {
        logInfo(LogCategory.APPLICATION, "setting update not required")
        // An empty string is enough to clear the state, since hasPendingUpgrade treats empty as no
        // pending upgrade.
        sbmPersistenceManager.putString(StringSettingKey.LAST_UPGRADE_NOTIFICATION_VERSION, "")
        upgradeVersionNotificationHelper.clearUpgradeNotification()
        removeApkFiles()
        notifyListeners(false)
    }



}
