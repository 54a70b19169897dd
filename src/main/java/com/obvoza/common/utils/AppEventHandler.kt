/*
 * Turns package-change broadcasts, app scan results and per-app state changes into follow-up work.
 * onDetection maps an intent action to a PackageAction, reports it through xdrManager, and passes
 * installs and upgrades to knoxManager. onEvent may enqueue a network-bound upload of the app
 * list, refresh the VPN app hashes, bump a persisted counter and record new and updated apps in
 * history. onStateChanged shows an app notification only when the device is online and the stored
 * preference list allows that kind of change, with the list read by getAppChangeNotifications.
 */
package com.obvoza.common.utils

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.config.CacheFiles
import app.config.DetectionListener
import app.detection.collect.NetworkMonitor
import app.events.SettingsStore
import app.injection.AppReportManager
import app.log.LogCategory
import app.logging.log
import app.logging.logError
import app.wellaren.PackageAction
import app.policy.factory.HistoryReporter
import app.prefs2.AppSettings
import app.scan2.ScanResult
import app.xdr.XdrReporter
import com.obvoza.app_manager.AppListUploadWorker
import com.obvoza.vpn.VpnUtils
import device.knox.KnoxManager
import threat.AppInfo
import work.WorkScheduler

class AppEventHandler(
    private val networkUtils: NetworkMonitor,
    private val appReportManager: AppReportManager,
    private val persistenceManager: AppSettings,
    private val vpnUtils: VpnUtils,
    private val workManagerAdapter: WorkScheduler,
    private val cacheUtils: CacheFiles,
    private val historyManager: HistoryReporter,
    private val xdrManager: XdrReporter,
    private val knoxManager: KnoxManager
) : DetectionListener {

    companion object {}

    override fun onDetection(action: String, packageName: String) {
        // An action that fromIntentAction cannot map gives null, so nothing is reported or blocked
        // for it.
        PackageAction.fromIntentAction(action)?.let {
            xdrManager.reportAppChangeInBackground(it, packageName)

            // Only INSTALLED and UPGRADED reach blockNewApp; every other mapped action is reported
            // and nothing more.
            if (it == PackageAction.INSTALLED || it == PackageAction.UPGRADED) {
                knoxManager.blockNewApp(packageName)
            }
        }
    }

    override fun onEvent(result: ScanResult) {
        val appList = result.appList
        // The upload runs when the result reports changes, or when scanType is 0 even with no
        // changes; in every other case only a log line is written.
        if (result.hasChanges() || result.scanType == 0) {
            val uploadWorkManager =
                workManagerAdapter.newOneTimeRequestBuilder(AppListUploadWorker::class.java)
                    .apply {
                        // The worker gets its input from createInputData, built from cacheUtils
                        // and the scanned app list.
                        setInputData(
                            AppListUploadWorker.createInputData(
                                cacheUtils,
                                result.appList
                            )
                        )
                        // WorkManager holds the request until a connected network is available, so
                        // the upload never starts offline.
                        setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        )
                    }
                    .build()

            // APPEND_OR_REPLACE is WorkManager's policy that chains this request after pending
            // work of the same unique name, or starts a new chain when that work failed or was
            // cancelled.
            workManagerAdapter.scheduleOneTimeWork(
                uploadWorkManager,
                ExistingWorkPolicy.APPEND_OR_REPLACE
            )
            log(LogCategory.APP_LIST, "AppListUploadWorker enqueued")

            // The VPN hashes are refreshed only in this branch, from the same list that is
            // uploaded.
            vpnUtils.setApplicationsSHA256(appList)
        } else {
            log(LogCategory.APP_LIST, "No need for app list update")
        }
        val changeCount = result.changeCount
        // The counter is read, increased and written back; with 40 stored and changeCount 3, the
        // new value is 43. A changeCount of zero or less skips the counter and the history step.
        if (changeCount > 0) {
            var everScannedAppsCount =
                persistenceManager.getLong(SettingsStore.LongKey.EVER_SCANNED_APP_IDS_COUNT)
            everScannedAppsCount += changeCount
            persistenceManager.putLong(SettingsStore.LongKey.EVER_SCANNED_APP_IDS_COUNT, everScannedAppsCount)

            // New apps come first and updated apps follow; the list is passed on without removing
            // duplicates.
            val combinedAppInfos = mutableListOf<AppInfo>()
            combinedAppInfos.addAll(result.newApps)
            combinedAppInfos.addAll(result.updatedApps)

            historyManager.recordScannedApps(combinedAppInfos)
        }
    }

    override fun onStateChanged(appId: String, tfChange: Boolean) {
        val hasConnectivity = networkUtils.isConnected()

        val appChangeNotifications = getAppChangeNotifications()
        val shouldShowNewInstallation = appChangeNotifications.contains("installation")
        val shouldShowTFChange =
            appChangeNotifications.contains("threat_factor_change")
        // tfChange picks which preference entry applies: with the list ["installation"], a call
        // with tfChange true gives shouldShow false and one with tfChange false gives true.
        val shouldShow = if (tfChange) shouldShowTFChange else shouldShowNewInstallation

        log(
            LogCategory.APP_REPORT,
            "Showing full app report notification if needed. " +
                    "[hasConnectivity=$hasConnectivity] " +
                    "[tfChange=$tfChange] " +
                    "[shouldShowNewInstallation=$shouldShowNewInstallation] " +
                    "[shouldShowTFChange=$shouldShowTFChange] " +
                    "[appId=$appId]"
        )

        // Both connectivity and the preference must hold, otherwise the call ends after logging.
        if (hasConnectivity && shouldShow) {
            appReportManager.showAppNotificationIfNeeded(appId, tfChange)
        }
    }

    /**
     * Returns the stored notification kinds, or ["installation"] when reading them fails.
     */
    fun getAppChangeNotifications(): List<String> {
        return try {
            // A null list makes !! throw a NullPointerException, which the catch below handles, so
            // a missing setting also falls back to ["installation"].
            persistenceManager.getStringList(AppSettings.ListSettingKey.APP_CHANGE_NOTIFICATIONS)!!
        } catch (e: Exception) {
            logError(LogCategory.APP_REPORT, "error parsing app change notification", e)
            listOf("installation")
        }
    }
}
