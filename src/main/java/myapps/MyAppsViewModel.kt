/*
 * Builds the state of an installed-apps screen from the latest full app scan, stored counters and
 * the current list of app threats. Construction injects the dependencies, then starts collecting
 * the threat repository. Each distinct change in the filtered app-threat list is stored in appList
 * and triggers refreshData. refreshData runs on the IO dispatcher: it shows the loader, publishes
 * the category and statistics counters, hides the loader, and then fills the recent-apps list in a
 * child coroutine. Every write goes through MutableStateFlow.update, so concurrent writers each
 * change only their own fields.
 */
package myapps

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.core.AppUtils
import app.detection.collect.NetworkMonitor
import app.events.SettingsStore
import app.log.AppLogger
import app.log.LogCategory
import app.logging.info
import app.pipeline.AppScanManager
import app.pipeline.AppsFullScanResult
import app.posture.risk.ThreatsRepository
import app.prefs2.AppSettings
import app.res.ColorIds
import app.resources2.StringResourceIds
import app.theme2.getComponentFromViewModel
import components.HmCategoryCounterData
import com.obvoza.components.ui.main.bottom.apps.AppType
import device.DeviceSupport
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import threat.AppInfo
import threat.BasicThreatModel
import threat.store.ThreatManager
import threat2.ThreatSubjectType
import ui.viewmodel.BaseViewModel

class MyAppsViewModel(app: Application) : BaseViewModel(app) {

    // injected
    @Inject
    lateinit var sbmPersistenceManager: AppSettings
    @Inject
    lateinit var scanEngine: AppUtils
    @Inject
    lateinit var securityChecker: NetworkMonitor
    @Inject
    lateinit var sbmUtils: DeviceSupport
    @Inject
    lateinit var appAnalysisUtils: AppScanManager
    @Inject
    lateinit var malwareDetection: ThreatManager
    @Inject
    lateinit var hmThreatsRepository: ThreatsRepository

    /**
     * Holds the last filtered app-threat list. It is empty until the collector first emits, so
     * until then the malware-detected counter is null.
     */
    private var appList: List<BasicThreatModel> = emptyList()
    /**
     * Starts with the plain title and no count; the first refreshData replaces it with the title
     * that includes the app count.
     */
    private val mutableUiState = MutableStateFlow(
        MyAppsUiState(
            installedAppsTitle = getString(StringResourceIds.installed_apps)
        )
    )


    /**
     * Read-only view of the same flow that refreshData and setLoading write to.
     */
    val uiState: StateFlow<MyAppsUiState>
        get() = mutableUiState

    init {
        // Must run before observeThreatListChange, because the collector reads the lateinit
        // repository and threat manager, and reading them uninjected would throw.
        getComponentFromViewModel(this).inject(this)

        observeThreatListChange()

    }

    /**
     * calls the refresh screen when the threat list changes, but does not observe the update time of the threat model
     */
    private fun observeThreatListChange() {
        viewModelScope.launch {
            // Only APPLICATION and APK threats reach filterList. distinctUntilChanged then
            // compares the filtered lists, so changes to other threat kinds, or a filtered list
            // equal to the previous one, cause no refresh.
            hmThreatsRepository.threats
            .map { threats ->
                val appThreatTypes = threats.filter { threat ->
                    threat.threatType == ThreatSubjectType.APPLICATION || threat.threatType == ThreatSubjectType.APK
                }
                malwareDetection.filterList(appThreatTypes, true)
            }.distinctUntilChanged()
            .collect { list ->
                info(LogCategory.MAIN_SCREEN, "apps changed, refreshing my apps")
                // Assigned before refreshData so that the launched refresh reads the new list when
                // it builds the malware-detected counter.
                this@MyAppsViewModel.appList = list
                refreshData()
            }
        }
    }

    /**
     * Merges the system, Play Store and side-loaded lists, keeps non-system packages and reads
     * each one's first install time. Any exception discards all entries gathered so far and
     * returns an empty list.
     */
    private suspend fun getRecentlyScannedApps(lastAppScanResult: AppsFullScanResult): List<RecentApp> = withContext(Dispatchers.IO) {
        var toReturn = emptyList<RecentApp>()

        try {
            val apps = ArrayList<AppInfo>().apply {
                addAll(lastAppScanResult.systemApps)
                addAll(lastAppScanResult.playStoreApps)
                addAll(lastAppScanResult.sideLoadedApps)
            }

            val list = mutableListOf<RecentApp>()
            apps.forEach { app ->
                val packageName = app.packageName
                // Only apps that are not system packages are listed as recent.
                val localizedApp = !sbmUtils.isSystemPackage(packageName)

                if (localizedApp) {
                    // getPackageInfo throws NameNotFoundException for a package removed since the
                    // scan; the catch below then turns the whole result into an empty list.
                    list.add(RecentApp(app.appID, packageName, sbmUtils.packageManager.getPackageInfo(packageName, 0).firstInstallTime))
                }
            }

            // The arguments are swapped to sort newest first: install times 100, 300 and 200 come
            // out as 300, 200, 100.
            toReturn = list.sortedWith { app1: RecentApp, app2: RecentApp ->
                app2.installTime.compareTo(app1.installTime)
            }

        } catch (e: java.lang.Exception) {
            AppLogger.debugWithThrowable(LogCategory.MAIN_SCREEN, "Failed to getLastAppFullScanResult", e)
        }
        toReturn
    }

    /**
     * Each call launches its own coroutine on the IO dispatcher, so overlapping calls each publish
     * their results in turn.
     */
    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            setLoading(true)

            val scanResult = appAnalysisUtils.getFullScanResult()
            val appCount = scanResult.getAppCount()
            val installedApps =
                "${getString(StringResourceIds.installed_apps)} ($appCount)"

            // next for each category
            var countForCategory = scanResult.playStoreApps.size
            val playApps = HmCategoryCounterData(
                title = getString(StringResourceIds.play_apps),
                count = countForCategory.toString(),
                action = if (countForCategory > 0) {
                    AppAction.OpenAppAnalysis(AppType.GOOGLE_PLAY)
                } else {
                    null
                }

            )

            countForCategory = scanResult.systemApps.size
            val systemApps = HmCategoryCounterData(
                title = getString(StringResourceIds.system_apps),
                count = countForCategory.toString(),
                action = if (countForCategory > 0) {
                    AppAction.OpenAppAnalysis(AppType.SYSTEM)
                } else {
                    null
                }

            )
            countForCategory = scanResult.sideLoadedApps.size
            val unknownSourceApps = HmCategoryCounterData(
                title = getString(StringResourceIds.unknown_source_app),
                count = countForCategory.toString(),
                action = if (countForCategory > 0) {

                    AppAction.OpenAppAnalysis(AppType.UNKNOWN_SOURCE)
                } else {
                    null
                }
            )

            // next for the stats
            val alreadyScanned = sbmPersistenceManager.getLong(
                SettingsStore.LongKey.EVER_SCANNED_APP_IDS_COUNT
            )
            val alreadyScannedFormatted = sbmUtils.formatCount(alreadyScanned)
            val versionsScanned = HmCategoryCounterData<AppAction>(
                title = getString(StringResourceIds.versions_scanned),
                count = alreadyScannedFormatted
            )

            countForCategory =
                sbmPersistenceManager.getInt(SettingsStore.CounterKey.MALWARE_APPS_REMOVED_COUNT)
            // The removed count is read as an Int, unlike the scanned-versions count, which is
            // read as a Long.
            val malwareRemoved = HmCategoryCounterData<AppAction>(
                title = getString(StringResourceIds.malware_removed),
                count = countForCategory.toString()
            )

            // A null value hides the malware-detected counter whenever no app threats remain after
            // filtering.
            val malwareDetected = if (appList.isNotEmpty()) {
                HmCategoryCounterData(
                    title = getString(StringResourceIds.malware_detected),
                    count = appList.size.toString(),
                    action = AppAction.OpenQuaneBex,
                    textColor = ColorIds.threat
                )
            } else {
                null
            }

            // Replaces all counter fields in one atomic step and leaves recent at its previous
            // value until the child coroutine sets it.
            mutableUiState.update {
                it.copy(
                    installedAppsTitle = installedApps,
                    playAppsCounter = playApps,
                    systemAppsCounter = systemApps,
                    unknownSourceCounter = unknownSourceApps,
                    versionScannedCounter = versionsScanned,
                    malwareRemovedCounter = malwareRemoved,
                    malwareDetectedCounter = malwareDetected
                )
            }
            // The loader is cleared before the recent list arrives, so the counters show while
            // recent apps are still loading.
            setLoading(false)
            // last is to load rest async
            launch {
                // update is inline, so the suspend call may run inside its lambda. If another
                // writer changes the state between the read and the compare-and-set, the lambda
                // reruns and the recent list is computed again.
                mutableUiState.update {
                    it.copy(
                        recent = getRecentlyScannedApps(scanResult)
                    )
                }
            }
        }
    }

    /**
     * Called from the IO coroutine; update keeps the other fields even if a counter update runs at
     * the same time.
     */
    fun setLoading(isLoading: Boolean) {
        mutableUiState.update {
            it.copy(
                showLoader = isLoading
            )
        }
    }
}
