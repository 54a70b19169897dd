/*
 * Works out on each daily run whether the installed app should be upgraded and passes the
 * resulting ClientVersion to AppVersionManager.applyClientVersion. With Google Play services
 * present, two boolean settings pick the source: the Play update check or the gateway API. Without
 * Play services, a properties document is fetched from the stored APK URL, its version is compared
 * with the installed one, and a newer APK is downloaded ahead of time. Any exception along the way
 * is caught in run, so applyClientVersion is skipped for that run.
 */
package app.factories

import android.os.Build
import app.detection.collect.DeviceInfoProvider
import device.DeviceSupport
import javax.inject.Provider
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarn
import app.prefs2.AppSettings
import dailytask.DailyTask
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.UpdateAvailability
import com.obvoza.server.apis.AppVersionApi
import com.obvoza.server.apis.AppVersionRequest
import com.obvoza.server.apis.ClientVersion
import gateway.SettingsStore
import java.util.concurrent.TimeUnit

class AppVersionJob(
    private val appUpdateManagerProvider: Provider<AppUpdateManager>,
    private val sbmPersistenceManager: AppSettings,
    private val commonUtils: DeviceInfoProvider,
    private val sbmUtils: DeviceSupport,
    private val appVersionClientApi: AppVersionApi,
    private val appVersionManager: AppVersionManager,
    private val gwSettingsStore: SettingsStore
) : DailyTask {

    companion object {}

    /**
     * AppVersionManager.runClientUpgradeCheck asks the scheduler for this job by the same string.
     */
    override fun getTag(): String = "APP_VERSION"

    /**
     * Returns true whether or not the check succeeded; a failure shows only in the log.
     */
    override fun run(): Boolean {
        try {
            // Play auto-update takes precedence when both settings are on; with neither on, an
            // empty ClientVersion is applied.
            val clientVersion = if (sbmUtils.isGooglePlayServicesAvailable()) {
                if (sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.GP_AUTO_UPDATE_ENABLED)) {
                    getGooglePlayVersion()
                } else if (sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.UPDATE_NOTIFICATION_ENABLED)) {
                    getGatewayVersion()
                } else {
                    ClientVersion()
                }
            } else {
                getNonMarketVersion()
            }
            appVersionManager.applyClientVersion(clientVersion)
        } catch (e: Exception) {
            logError(LogCategory.APPLICATION, "Error analysing client version", e)
        }

        return true
    }

    /**
     * The stored AUTO_UPDATE_APK_URL must answer '?properties' with the JSON read by
     * VersionUtils.getProductionVersion; a null download result throws at the !! and ends the run
     * through run's catch.
     */
    private fun getNonMarketVersion(): ClientVersion {
        val versionUrl = getAutoUpdateUrl()
        val versionResult = sbmUtils.downloadString("$versionUrl?properties")
        val productionVersion = VersionUtils.getProductionVersion(versionResult!!)
        val currentVersion = commonUtils.version

        logInfo(
            LogCategory.APPLICATION,
            "analyzeClientVersionCode: production=$productionVersion current=$currentVersion",
        )
        val version = ClientVersion(productionVersion, false, null, false)

        // Example: production 4.2.0 and current 4.1.9-debug compare as [4,2,0] against [4,1,9], so
        // an upgrade is flagged, but only if downloadApk succeeds; an equal or older production
        // version is returned without setShouldUpgrade.
        if (VersionUtils.isNewerVersion(productionVersion, currentVersion)) {
            logInfo(LogCategory.APPLICATION,"AppVersionService: getVersionForNonMarketApp: client should upgrade its version")
            if (downloadApk(productionVersion)) {
                version.setShouldUpgrade(true)
            }
            return version
        }

        logInfo(LogCategory.APPLICATION, "AppVersionService: getVersionForNonMarketApp: client version is updated")
        return version
    }

    private fun getGatewayVersion(): ClientVersion {
        val currentVersion = commonUtils.version
        logInfo(LogCategory.APPLICATION, "Checking version form gw [$currentVersion]")
        // Sends the installed version, the hashed device id and the Android release; the response
        // is cast to ClientVersion, so any other return type throws a ClassCastException, which
        // run catches.
        val request = AppVersionRequest(
            currentVersion, gwSettingsStore.getSettings().hashedDeviceId,
            "com.example.mobileguard", Build.VERSION.RELEASE
        )
        return appVersionClientApi.clientSideInvoke(request, "") as ClientVersion
    }

    private fun getGooglePlayVersion(): ClientVersion {
        logInfo(LogCategory.APPLICATION,"Checking google play version [versionCode=${sbmUtils.versionCode}]")

        // Tasks.await blocks for up to 10 seconds and throws on a timeout, on failure, or when
        // called on the main thread, so run must execute on a background thread.
        val task = appUpdateManagerProvider.get().appUpdateInfo
        val latestInfo = Tasks.await(task, 10, TimeUnit.SECONDS)
        if (!task.isSuccessful) {
            throw IllegalStateException("GP check failed", task.exception)
        }

        val appUpdateAvailability = latestInfo.updateAvailability()
        // Only UPDATE_AVAILABLE counts; every other availability value, including unknown, gives
        // an empty ClientVersion.
        if (appUpdateAvailability == UpdateAvailability.UPDATE_AVAILABLE) {
            val availableVersion = latestInfo.availableVersionCode()
            logInfo(LogCategory.APPLICATION,"Update is available for version: $availableVersion" )
            return ClientVersion(availableVersion.toString(), true, null, false)
        } else {
            logInfo(LogCategory.APPLICATION,"No update available, code: [$appUpdateAvailability]" )
            return ClientVersion()
        }
    }

    /**
     * Returns true when the APK for this version is already on disk or the download call returned
     * without throwing; returns false when no valid path exists or an exception was thrown.
     */
    private fun downloadApk(versionNumber: String): Boolean {
        try {
            val apkFile = appVersionManager.getApkFile(versionNumber)
            if (apkFile != null) {
                if (apkFile.exists()) {
                    logWarn(LogCategory.APPLICATION, "AppVersionService: alreadyExist")
                    return true
                }
                // Reads the stored URL, which getAutoUpdateUrl has already rewritten to HTTPS
                // earlier in getNonMarketVersion.
                sbmUtils.downloadFile(sbmPersistenceManager.getString(AppSettings.StringSettingKey.AUTO_UPDATE_APK_URL), apkFile.toString())
                return true
            } else {
                logWarn(LogCategory.APPLICATION, "AppVersionService: downloadApk: failed to get file path for the APK")
            }
        } catch (e: Exception) {
            logError(LogCategory.APPLICATION, "AppVersionService: downloadApk: failed to download APK", e)
        }
        return false
    }

    /**
     * Returns the stored APK update URL, switching it to HTTPS and saving it when it uses plain HTTP.
     */
    private fun getAutoUpdateUrl(): String {
        val key = AppSettings.StringSettingKey.AUTO_UPDATE_APK_URL
        val autoUpdateApkUrl = sbmPersistenceManager.getString(key).orEmpty()
        if (autoUpdateApkUrl.startsWith("http://")) {
            val httpsUrl = "https://" + autoUpdateApkUrl.removePrefix("http://")
            logWarn(LogCategory.APPLICATION, "getAutoUpdateUrl: upgrading APK URL to HTTPS")
            sbmPersistenceManager.putString(key, httpsUrl)
            return httpsUrl
        }

        return autoUpdateApkUrl
    }

}
