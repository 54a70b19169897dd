/*
 * Drives the main security screen: it keeps one MainScreenUiState in a StateFlow and sends one-off
 * navigation and error events through a shared flow. Construction injects the dependencies, starts
 * collectors for the threat list, the conditional-access filter state and the SASE state, and
 * registers the view model as a listener with the event dispatcher and the device manager. A
 * refresh takes one of three paths: it shows a startup error, recomputes the threat summary at
 * once when the scan is idle, or plays a timed initializing and progress animation that ends in
 * markScanFinished. computeThreatSummary buckets the filtered threats into counters and derives
 * one overall risk level. That level picks the circle, title, banner, bottom-nav and SASE card
 * state, while the scanIdle and inBackground flags and refreshJob decide which path every refresh,
 * action and listener callback takes.
 */
package app.mainscreen

import android.app.Activity
import android.app.Application
import android.text.format.DateUtils
import androidx.annotation.ColorRes
import androidx.lifecycle.viewModelScope
import app.crashreport.SbmCrashTracker
import app.detection.collect.AnalyticsTracker
import app.detection.collect.NetworkMonitor
import app.device2.DeviceManager
import app.events.BackoffPreferences
import app.events.SettingsStore
import app.events2.EventDispatcher
import app.events2.EventDispatcher.EventType2
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logInfo
import app.mainscreen.StatusMessageType.CLIENT_TOO_OLD
import app.mainscreen.StatusMessageType.DEVICE_REMOVED
import app.mainscreen.StatusMessageType.FIRST_SCAN_RUNNING
import app.mainscreen.StatusMessageType.MISSING_DEVICE_CONFIGURATION
import app.mainscreen.VpnBannerVisibility.CORPORATE_BLOCK
import app.mainscreen.VpnBannerVisibility.ONP_INACTIVE
import app.mainscreen.VpnBannerVisibility.ONP_SUSPENSION
import app.mainscreen.VpnBannerVisibility.PROTECTED_DNS
import app.policy.factory.HistoryReporter
import app.posture.risk.ThreatsRepository
import app.prefs2.AppSettings
import app.registration.RegistrationManager
import com.obvoza.security.fox.R
import app.scan.ui.CircleProgressState
import app.scan.ui.StatusState.ErrorMode
import app.scan.ui.StatusState.InProgressMode
import app.scan.ui.StatusState.InitializingMode
import app.scan.ui.StatusState.StatusMode
import app.scan3.AppListScheduler
import app.scheduling.DevicePropertiesScheduler
import app.obdelix.ui.ObdeLixHandler
import app.theme2.getComponentFromViewModel
import com.obvoza.common.utils.TimingConfig
import com.obvoza.common.utils.analytics.SBMAnalyticsItem
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder
import com.obvoza.history.db.HistoryItemType
import com.obvoza.policy.SBMPolicyManager
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.VpnSuspensionManager
import com.obvoza.vpn.VpnSuspensionManager.SuspensionType
import com.obvoza.vpn.VpnUtils
import com.obvoza.vpn.sase.OnpSaseManager
import com.obvoza.vpn.sase.SaseFailureReason
import com.obvoza.vpn.sase.SaseState
import com.gallarix.core.policy.enums.RiskLevel
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import com.gallarix.core.shared.model.PropertyInfo
import device.DeviceSupport
import devices.ConnectivityEvent.ConnectivityEventType
import devices.DeviceEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import threat.store.ThreatManager
import threat2.ThreatSubjectType
import ui.viewmodel.BaseViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Gets work start and stop callbacks through EventDispatcher.Listener and connectivity callbacks
 * through DeviceEventListener. Both registrations are made at the end of init and undone in
 * onCleared.
 */
class MainScreenViewModel(application: Application) :
    BaseViewModel(application),
    EventDispatcher.Listener,
    DeviceEventListener {

    companion object

    @Inject
    lateinit var registrationManager: RegistrationManager

    @Inject
    lateinit var hmThreatsRepository: ThreatsRepository

    @Inject
    lateinit var persistenceManager: AppSettings

    @Inject
    lateinit var localServerService: DeviceManager

    @Inject
    lateinit var sbmPolicyManager: SBMPolicyManager

    @Inject
    lateinit var onpManager: OnpManager

    /**
     * Only used by runManualScan, and only when the device is offline.
     */
    @Inject
    lateinit var appProcessorManager: AppListScheduler

    @Inject
    lateinit var deviceInfoManager: DevicePropertiesScheduler

    @Inject
    lateinit var networkUtils: NetworkMonitor

    @Inject
    lateinit var sbmUtils: DeviceSupport

    @Inject
    lateinit var malwareDetection: ThreatManager

    @Inject
    lateinit var teManager: ObdeLixHandler

    /**
     * Its onStart and onStop callbacks arrive in this class once setListener(this) has run in
     * init, and clear() is called in onCleared.
     */
    @Inject
    lateinit var workingIndicatorManager: EventDispatcher

    /**
     * Reset on every manual scan, before the scan is scheduled.
     */
    @Inject
    lateinit var timeOutPersistenceManager: BackoffPreferences

    @Inject
    lateinit var trackerUtils: AnalyticsTracker

    @Inject
    lateinit var sbmAnalytics: SBMAnalyticsRecorder

    @Inject
    lateinit var historyManager: HistoryReporter

    @Inject
    lateinit var vpnUtils: VpnUtils

    /**
     * Read only by startSuspensionTimer, to choose between an unlimited banner, a countdown, or
     * nothing.
     */
    @Inject
    lateinit var vpnSuspendUtils: VpnSuspensionManager

    @Inject
    lateinit var onpSaseManager: OnpSaseManager

    /**
     * Every write goes through update with copy. Each coroutine that changes the state therefore
     * changes only its own fields of the latest value and keeps the fields that others wrote.
     */
    private val uiState = MutableStateFlow(MainScreenUiState())
    val uiStateFlow: StateFlow<MainScreenUiState> get() = uiState
    /**
     * Built with no replay and no extra buffer, so emit suspends until all collectors take the
     * event, and an event emitted while nothing collects is dropped.
     */
    val events = MutableSharedFlow<MainScreenEvent>()

    /**
     * Epoch milliseconds of the last manual scan. It stays 0 until the first one, and onStop uses
     * it to report the scan duration.
     */
    private var lastManualScanTime = 0L
    /**
     * The coroutine running the initializing and progress animation. onStop checks isActive on it
     * to tell whether the animation is still playing.
     */
    private var refreshJob: Job? = null
    private var suspensionTimerJob: Job? = null
    /**
     * True once a scan is counted as finished. It starts from the persisted FIRST_SCAN_COMPLETED
     * flag, runManualScan sets it false, and markScanFinished sets it true. While it is true,
     * refreshes and threat-list changes recompute the summary directly.
     */
    private var scanIdle = false
    /**
     * Starts true. The animation path of refresh sets it false, and ContinueInBackground or an
     * AnalyzeApps stop sets it true again. FIRST_SCAN_RUNNING is reported only while it is false.
     */
    private var inBackground = true


    init {
        // Must run first, since every call below reads injected fields.
        getComponentFromViewModel().inject(this@MainScreenViewModel)
        observeThreatListChange()
        observeConditionalAccess()
        observeSase()
        // Read before the listeners are registered, so the first onStop or onDeviceEvent already
        // sees the persisted scan state.
        scanIdle = isFirstScanCompleted()

        workingIndicatorManager.setListener(this)
        localServerService.registerListener(this)
    }

    fun login(activity: Activity) {
        // The failure callback maps each SaseFailureReason to a screen event. The when is an
        // expression, so a new reason must get its own branch here before the code compiles.
        onpSaseManager.login(activity) { reason ->
            val event = when (reason) {
                SaseFailureReason.VendorMissing -> MainScreenEvent.TlsSCEPVendorMissing
                SaseFailureReason.LoginCanceled -> MainScreenEvent.TlsSCEPLoginCanceled
            }
            reportEvent(event)
        }
    }

    fun setBottomSheetContent(content: NavDestination) {
        // clearDialog resets this to null.
        uiState.update { it.copy(bottomSheetContent = content) }
    }

    private fun isFirstRun(): Boolean {
        // A true value makes computeStartupState report DEVICE_REMOVED.
        return persistenceManager.getBoolean(SettingsStore.BooleanKey.FIRST_RUN)
    }

    private fun hasDeviceConfiguration(): Boolean {
        return persistenceManager.getBoolean(SettingsStore.BooleanKey.HAS_DEVICE_CONFIGURATION)
    }

    private fun isFirstScanCompleted(): Boolean {
        return persistenceManager.getBoolean(SettingsStore.BooleanKey.FIRST_SCAN_COMPLETED)
    }

    /**
     * Unregisters both listeners and stops the suspension countdown. The other viewModelScope
     * coroutines end with the scope itself.
     */
    override fun onCleared() {
        super.onCleared()
        workingIndicatorManager.clear()
        localServerService.unregisterListener(this)
        cancelSuspensionTimer()
    }

    fun refresh() {
        // Each call launches its own coroutine, so the startup checks run again on every refresh
        // rather than once.
        viewModelScope.launch() {

            // a first scan that is still running is not shown as an error
            val error = computeStartupState()?.takeIf { it != FIRST_SCAN_RUNNING }
            // A startup error replaces the whole status area and skips the scan display.
            if (error != null) {
                showStartupError(error)
            } else {
                // start: hard refresh
                if (scanIdle) {
                    // An idle scan needs no animation; the summary is rebuilt from the current
                    // threat list.
                    computeThreatSummary()
                } else {
                    // Clearing this lets startInitializingFlow show FIRST_SCAN_RUNNING after the
                    // animation if the first scan has still not completed.
                    inBackground = false
                    uiState.update {
                        it.copy(
                            statusCenterState = InitializingMode,
                            topTitleText = getString(R.string.initializing_title),
                            topTitleColor = R.color.scanning_title_color,
                            scanTextSwitcherVisible = true
                        )
                    }
                    // Cancelling the previous job first keeps at most one animation writing
                    // progress into the state.
                    refreshJob?.cancel()
                    // This launch runs in the outer coroutine's scope, so refreshJob is a child of
                    // this refresh coroutine.
                    refreshJob = launch { startInitializingFlow() }
                }
            }
        }
    }

    private fun reportAnalytics(item: SBMAnalyticsItem) {
        // Saved on the IO dispatcher as fire-and-forget; callers do not wait for the write.
        viewModelScope.launch(Dispatchers.IO) {
            sbmAnalytics.saveAnalyticsItem(item);
        }
    }

    fun reportEvent(event: MainScreenEvent) {
        // Launching lets non-suspending callers emit even though emit suspends until collectors
        // receive the event.
        viewModelScope.launch {
            events.emit(event)
        }
    }

    fun onAction(action: MainScreenAction) {
        logInfo(LogCategory.MAIN_SCREEN, "handling action: $action")
        when (action) {
            MainScreenAction.Scan -> runManualScan()
            MainScreenAction.ContinueInBackground -> {
                // Setting this before markScanFinished means later startup checks no longer report
                // FIRST_SCAN_RUNNING. markScanFinished also cancels the running animation and
                // shows the summary at once.
                inBackground = true
                markScanFinished()
                // Tracking is launched separately on the main dispatcher, so the state change
                // above does not wait for it.
                viewModelScope.launch(Dispatchers.Main) {
                    trackerUtils.trackEvent(SbmCrashTracker.AnalyticsEvent.CONTINUE_SCAN_IN_BACKGROUND)
                }
            }

            MainScreenAction.OpenQuaneBex -> reportEvent(MainScreenEvent.OpenQuaneBex)

            MainScreenAction.CircleTap -> {
                // a status with threat text opens the threat center, anything else starts a scan
                val currentMode = uiState.value.statusCenterState
                // computeThreatSummary sets threatText only for the high, medium and low levels.
                // Tapping the circle in the safe state, or in any non-status mode, therefore
                // starts a scan.
                if (currentMode is StatusMode && currentMode.threatText != null) {
                    reportEvent(MainScreenEvent.OpenQuaneBex)
                } else {
                    runManualScan()
                }
            }

            MainScreenAction.OpenOnboarding -> reportEvent(MainScreenEvent.OpenOnboarding)
        }
    }

    fun onSaseAction(action: SaseCardButton) {
        when (action) {
            // Connect and disconnect are suspending calls launched in viewModelScope. The card
            // then follows the resulting SaseState through observeSase.
            SaseCardButton.Connect -> viewModelScope.launch { onpSaseManager.connect(tag = "ui") }
            SaseCardButton.Disconnect -> viewModelScope.launch { onpSaseManager.disconnect(tag = "ui") }
            // Login needs an Activity, so it is only signalled here, and the screen calls
            // login(activity).
            SaseCardButton.Login -> reportEvent(MainScreenEvent.TlsSCEPLogin)
            SaseCardButton.FixIssue -> reportEvent(MainScreenEvent.OpenQuaneBex)
        }
    }

    private suspend fun startInitializingFlow() {
        // NOTE - DO NOT CHANGE THE ORDER
        val initializingScanMessagesIds = listOf(
            R.string.checking_network_connectivity,
            R.string.updating_device_settings,
            R.string.updating_security_policy,
            R.string.updating_threat_factors_descriptions,
        )
        // Four messages shown for 2.5 seconds each, about 10 seconds before the progress stages
        // start. Cancelling refreshJob stops the loop at the current delay.
        for (message in initializingScanMessagesIds) {
            uiState.update { state ->
                state.copy(scanTextSwitcherText = getString(message))
            }
            delay(2500L.milliseconds)
        }

        startProgressFlow()
        // If the user moved the scan to the background during the animation, or the first scan has
        // completed by now, the summary is shown. Otherwise the first-scan error appears, which
        // refresh itself does not show. markScanFinished cancels refreshJob, which is this
        // coroutine, but computeThreatSummary does not suspend, so it runs to the end.
        if (isFirstScanCompleted() || inBackground) {
            markScanFinished()
        } else {
            showStartupError(FIRST_SCAN_RUNNING)
        }
    }

    private suspend fun startProgressFlow() {
        // Incremented once for each request by buildProgress, so the four stages carry ids 1 to 4.
        // Each new request therefore differs from the one before, even when the other values
        // match.
        var animRequestId = 0

        // Takes Number so that both float literals and TimingConfig values can be passed; all of
        // them are converted to Float.
        fun buildProgress(
            startAnimationAt: Number,
            endAnimationAt: Number,
            duration: Long
        ): InProgressMode = InProgressMode(
            CircleProgressState(
                CircleProgressState.AnimRequest(
                    startAnimationAt.toFloat(),
                    endAnimationAt.toFloat(),
                    duration,
                    ++animRequestId
                )
            )
        )

        // NOTE - DO NOT CHANGE THE ORDER OF THE STEPS !!!

        TimingConfig.randomizeTimings()

        // A single duration drives both the first arc animation and the delay that follows it, so
        // the next stage starts as the arc ends.
        val fetchTime =
            if (scanIdle) TimingConfig.reportIntervalMs
            else TimingConfig.scanIntervalMs

        // Each stage starts at the previous stage's end value, so the arc runs without jumps: 0 to
        // batchSize, then to maxBatchSize, then to maxDelayMs, then to 100.
        uiState.update {
            it.copy(
                statusCenterState = buildProgress(
                    0f,
                    TimingConfig.batchSize,
                    fetchTime
                ),
                scanTextSwitcherText = getString(R.string.fetch_app_list_message)
            )
        }
        delay(fetchTime.milliseconds)

        uiState.update {
            it.copy(
                statusCenterState = buildProgress(
                    TimingConfig.batchSize,
                    TimingConfig.maxBatchSize,
                    TimingConfig.pingTimeoutMs
                ),
                scanTextSwitcherText = getString(R.string.installed_apps_message)
            )
        }
        delay(TimingConfig.pingTimeoutMs.milliseconds)

        // When there is no connection the network message is skipped and the text from the
        // previous stage stays on screen.
        val scanTextMessage = if (networkUtils.isConnected()) {
            getString(R.string.connected_wifi_network)
        } else {
            null
        }
        uiState.update {
            it.copy(
                statusCenterState = buildProgress(
                    TimingConfig.maxBatchSize,
                    TimingConfig.maxDelayMs,
                    TimingConfig.retryDelayMs
                ),
                scanTextSwitcherText = scanTextMessage ?: it.scanTextSwitcherText
            )
        }
        delay(TimingConfig.retryDelayMs.milliseconds)

        // The last stage always ends at 100, and the delay after it makes the flow return only
        // once that animation has finished.
        uiState.update {
            it.copy(
                statusCenterState = buildProgress(
                    TimingConfig.maxDelayMs,
                    100f,
                    TimingConfig.backoffMs
                ),
                scanTextSwitcherText = getString(R.string.device_security_settings)
            )
        }
        delay(TimingConfig.backoffMs.milliseconds)
    }

    private fun computeStartupState(): StatusMessageType? {
        // The checks are ordered by priority, and the first match wins. A client that is too old
        // on a first run reports CLIENT_TOO_OLD, not DEVICE_REMOVED.
        if (localServerService.isClientTooOld()) return CLIENT_TOO_OLD
        if (isFirstRun()) return DEVICE_REMOVED
        if (!hasDeviceConfiguration()) return MISSING_DEVICE_CONFIGURATION
        // With inBackground true, a missing first scan is not treated as an error.
        if (!isFirstScanCompleted() && !inBackground) return FIRST_SCAN_RUNNING

        return null
    }

    private fun showStartupError(error: StatusMessageType) {
        // CLIENT_TOO_OLD and DEVICE_REMOVED use the threat color; MISSING_DEVICE_CONFIGURATION and
        // FIRST_SCAN_RUNNING fall to the risk color.
        @ColorRes val accentColor = when (error) {
            CLIENT_TOO_OLD, DEVICE_REMOVED -> R.color.threat_title_color
            else -> R.color.risk_title_color
        }

        // The text switcher is hidden, so no scan messages appear next to the error.
        uiState.update {
            it.copy(
                statusCenterState = ErrorMode(error),
                topTitleText = getString(error.titleRes),
                topTitleColor = accentColor,
                scanTextSwitcherVisible = false,
            )
        }
    }

    fun maybeRunManualScan() {
        // Runs only after the first scan and while no scan is running, so a call during the
        // animation does not restart it.
        if (isFirstScanCompleted() && scanIdle) {
            runManualScan()
        }
    }

    private fun runManualScan() {
        logInfo(LogCategory.MAIN_SCREEN, "starting manual scan")
        // Must be cleared before refresh so that refresh takes the animation path instead of
        // recomputing the summary at once.
        scanIdle = false
        refresh()
        viewModelScope.launch {
            trackerUtils.trackEvent(SbmCrashTracker.AnalyticsEvent.MANUAL_SCAN)
            timeOutPersistenceManager.reset()
            // Recorded before scheduling, so the duration reported in onStop includes the
            // scheduling time.
            lastManualScanTime = System.currentTimeMillis()
            // Online, a single policy manual scan is requested. Offline, the app list scan and the
            // device properties job are scheduled locally instead.
            if (networkUtils.isConnected()) {
                sbmPolicyManager.scheduleManualScan()
            } else {
                appProcessorManager.scheduleOneTimeScan("MainScreen")
                deviceInfoManager.scheduleOneTime("runOnManualScan")
            }
        }
    }

    private fun markScanFinished() {
        // Setting scanIdle before cancelling and computing lets threat-list changes recompute the
        // summary from now on.
        scanIdle = true
        refreshJob?.cancel()
        computeThreatSummary()
    }

    fun clearDialog() {
        uiState.update { it.copy(bottomSheetContent = null) }
    }

    private fun computeThreatSummary() {
        val threatsList = hmThreatsRepository.threats.value
        // Only the list returned by malwareDetection.filterList is counted. The raw repository
        // list is not used for any counter.
        val displayedThreatsList = malwareDetection.filterList(threatsList, true)

        val networkCounter = ThreatsCounter()
        val generalCounter = ThreatsCounter()
        val appCounter = ThreatsCounter()
        val apkCounter = ThreatsCounter()
        val consentCounter = ThreatsCounter() // no threat type is counted here
        val localFileCounter = ThreatsCounter()

        // Threats of any type other than the five handled below fall into groups that are never
        // read, so they add to no counter and to no total.
        val threatsMap = displayedThreatsList.groupBy { threat -> threat.threatType }

        threatsMap[ThreatSubjectType.APPLICATION]?.forEach { threat ->
            appCounter.countRisk(threat.riskLevelOrMd)
        }
        threatsMap[ThreatSubjectType.APK]?.forEach { threat ->
            apkCounter.countRisk(threat.riskLevelOrMd)
        }
        threatsMap[ThreatSubjectType.LOCAL_FILE]?.forEach { threat ->
            localFileCounter.countRisk(threat.riskLevelOrMd)
        }
        threatsMap[ThreatSubjectType.PROPERTY]?.forEach { threat ->
            val propertyInfo = threat as PropertyInfo

            // MITM property keys go to the network counter, and all other keys go to the general
            // (environment) counter.
            if (sbmUtils.isMitmAttackType(propertyInfo.key)) {
                networkCounter.countRisk(propertyInfo.riskLevelOrMd)
            } else {
                generalCounter.countRisk(propertyInfo.riskLevelOrMd)
            }
        }

        threatsMap[ThreatSubjectType.DEVICE_DETECTED_ATTRIBUTE]?.forEach { threat ->
            val propertyInfo = threat as DeviceDetectedAttributeInfo

            // Device-detected attributes are split like properties, but by this fixed key rather
            // than through isMitmAttackType.
            if (propertyInfo.key == "NETWORK_SECURITY") { //todo get from constant
                networkCounter.countRisk(propertyInfo.riskLevelOrMd)
            } else {
                generalCounter.countRisk(propertyInfo.riskLevelOrMd)
            }
        }


        val networkStatus = networkCounter.highestRisk()
        val environmentStatus = generalCounter.highestRisk()

        val vulnerabilitiesStatus: ThreatRiskLevel
        // App and APK threats are merged by their highest level. For example, one medium app
        // threat and one low APK threat give MEDIUM_RISK.
        if (appCounter.highLevel > 0 || apkCounter.highLevel > 0) {
            vulnerabilitiesStatus = ThreatRiskLevel.HIGH_RISK
        } else if (appCounter.mediumLevel > 0 || apkCounter.mediumLevel > 0) {
            vulnerabilitiesStatus = ThreatRiskLevel.MEDIUM_RISK
        } else if (appCounter.lowLevel > 0 || apkCounter.lowLevel > 0) {
            vulnerabilitiesStatus = ThreatRiskLevel.LOW_RISK
        } else {
            vulnerabilitiesStatus = ThreatRiskLevel.SAFE
        }

        val privacyStatus = consentCounter.highestRisk()
        val malwareStatus = localFileCounter.highestRisk()

        val statuses = listOf(
            networkStatus,
            environmentStatus,
            vulnerabilitiesStatus,
            privacyStatus,
            malwareStatus
        )
        // Leaves out the privacy status, so privacy can only raise the overall level when it is
        // HIGH_RISK. Privacy at medium with everything else safe still gives SAFE.
        val importantStatuses = listOf(
            networkStatus,
            environmentStatus,
            vulnerabilitiesStatus,
            malwareStatus
        )

        val overallThreatStatus = when {
            statuses.contains(ThreatRiskLevel.HIGH_RISK) -> ThreatRiskLevel.HIGH_RISK
            importantStatuses.contains(ThreatRiskLevel.MEDIUM_RISK) -> ThreatRiskLevel.MEDIUM_RISK
            importantStatuses.contains(ThreatRiskLevel.LOW_RISK) -> ThreatRiskLevel.LOW_RISK
            else -> ThreatRiskLevel.SAFE
        }

        // The count adds all six counters, privacy included. For example, 2 network threats and 1
        // app threat give 3.
        val threatsCount =
            networkCounter.total() + generalCounter.total() + appCounter.total() + apkCounter.total() + consentCounter.total() + localFileCounter.total()
        // Each level builds a Triple of circle state, title text and title color. The title text
        // comes from plurals keyed by the threat count.
        val (statusCenterState, topTitleText, topTitleColor: Int) = when (overallThreatStatus) {
            ThreatRiskLevel.HIGH_RISK -> Triple(
                StatusMode(
                    circleRes = R.drawable.circle_background_with_red_edge,
                    rippleColor = R.color.threat_title_color,
                    threatCount = threatsCount.toString(),
                    threatText = if (threatsCount == 1) getString(R.string.threat_detected_counter_text) else getString(
                        R.string.threats_detected_counter_text
                    ),
                    contentColor = R.color.threat
                ),
                appContext.getResources().getQuantityString(
                    R.plurals.high_risk_title,
                    threatsCount
                ),
                R.color.threat_title_color
            )

            ThreatRiskLevel.MEDIUM_RISK -> Triple(
                StatusMode(
                    circleRes = R.drawable.circle_background_with_yellow_edge,
                    rippleColor = R.color.risk_title_color,
                    threatCount = threatsCount.toString(),
                    threatText = if (threatsCount == 1) getString(R.string.threat_detected_counter_text) else getString(
                        R.string.threats_detected_counter_text
                    ),
                    contentColor = R.color.risk,
                ),
                appContext.resources.getQuantityString(R.plurals.medium_risk_title, threatsCount),
                R.color.risk_title_color,
            )

            ThreatRiskLevel.LOW_RISK -> Triple(
                StatusMode(
                    circleRes = R.drawable.circle_background_with_blue_edge,
                    rippleColor = R.color.low_risk_title_color,
                    threatCount = threatsCount.toString(),
                    threatText = if (threatsCount == 1) getString(R.string.event) else getString(R.string.events),
                    contentColor = R.color.info,
                ),
                appContext.resources.getQuantityString(R.plurals.low_risk_title, threatsCount),
                R.color.low_risk_title_color,
            )

            // The safe state shows only an icon, with no count and no threatText, which is what
            // makes CircleTap start a scan.
            ThreatRiskLevel.SAFE -> Triple(
                StatusMode(
                    circleRes = R.drawable.circle_background_with_green_edge,
                    rippleColor = R.color.safe_title_color,
                    iconRes = R.drawable.scan_success,
                ),
                getString(R.string.safe_title),
                R.color.safe_title_color,
            )
        }

        // Each level lists its candidate banners in priority order, and pickBanner shows the first
        // one that applies. For example, at medium risk a suspension banner beats a corporate
        // block.
        val bannerState: WarningBannerState? = when (overallThreatStatus) {
            ThreatRiskLevel.HIGH_RISK -> pickBanner(
                R.color.threat_title_color,
                CORPORATE_BLOCK,
                PROTECTED_DNS
            )

            ThreatRiskLevel.MEDIUM_RISK -> pickBanner(
                R.color.risk_title_color,
                ONP_SUSPENSION,
                CORPORATE_BLOCK,
                PROTECTED_DNS
            )

            ThreatRiskLevel.LOW_RISK -> pickBanner(
                R.color.low_risk_title_color,
                ONP_SUSPENSION,
                PROTECTED_DNS
            )

            ThreatRiskLevel.SAFE -> pickBanner(R.color.safe_title_color, ONP_SUSPENSION, PROTECTED_DNS)
        }

        val scanTextSwitcherText = getLastScanTimeText()
        // When no scan has been recorded, the empty text hides the switcher.
        val scanTextSwitcherVisible = scanTextSwitcherText.isNotEmpty()
        val noConnectivityVisible = !networkUtils.isConnected()
        // Only the network, environment and vulnerabilities statuses reach the bottom navigation.
        val bottomNavState =
            BottomNavState(
                teManager.isThreatEmulationMode(),
                networkStatus.toRiskLevel(),
                environmentStatus.toRiskLevel(),
                vulnerabilitiesStatus.toRiskLevel(),
            )

        // Reads the current SASE state once, so the card matches the rest of this update. Later
        // changes arrive through observeSase.
        val saseCardState = mapSaseCard(onpSaseManager.observeState().value)

        uiState.update { state: MainScreenUiState ->
            state.copy(
                bannerState = bannerState,
                statusCenterState = statusCenterState,
                bottomNavState = bottomNavState,
                topTitleText = topTitleText,
                topTitleColor = topTitleColor,
                scanTextSwitcherText = scanTextSwitcherText,
                scanTextSwitcherVisible = scanTextSwitcherVisible,
                noConnectivityVisible = noConnectivityVisible,
                saseCardState = saseCardState,
            )
        }
    }

    private fun pickBanner(@ColorRes colorRes: Int, vararg possibleBanners: VpnBannerVisibility) : WarningBannerState? {
        // When vpnUtils reports a fatal UI error, the candidates are ignored: ONP_INACTIVE is
        // shown in the risk color whatever the threat level.
        var color: Int; var banner: VpnBannerVisibility?
        if (!vpnUtils.hasFatalUiError()) {
            color = colorRes
            banner = possibleBanners.firstOrNull { it.shouldDisplay(vpnUtils) }
        } else {
            color = R.color.risk_title_color
            banner = VpnBannerVisibility.ONP_INACTIVE
        }

        // Any result other than a suspension stops a running countdown, so it cannot write over
        // the banner picked here.
        if (banner != ONP_SUSPENSION) {
            cancelSuspensionTimer()
        }

        return when (banner) {
            ONP_SUSPENSION -> {
                startSuspensionTimer(color)
                null // banner is set in the startSuspensionTimer
            }
            CORPORATE_BLOCK -> WarningBannerState(getString(R.string.corporate_access_blocked), color)
            PROTECTED_DNS -> WarningBannerState(getString(R.string.protected_dns_banner_title), color)
            ONP_INACTIVE -> WarningBannerState(getString(R.string.onp_inactivate_banner), color)
            null -> null
        }
    }

    private fun startSuspensionTimer(@ColorRes color: Int) {
        // Any earlier countdown is stopped before a new one may start, so at most one coroutine
        // writes the suspension banner.
        cancelSuspensionTimer()

        // Only a manual suspension gets a banner; any other type leaves the banner empty.
        if (vpnSuspendUtils.suspensionType != SuspensionType.MANUAL_SUSPEND) {
            return
        }

        suspensionTimerJob = viewModelScope.launch {
            // An unlimited suspension gets a fixed banner with no countdown.
            if (vpnSuspendUtils.isIndefinitelySuspended) {
                uiState.update {
                    it.copy(
                        bannerState = WarningBannerState(
                            getString(R.string.vpn_suspended_unlimited),
                            color
                        )
                    )
                }
                return@launch
            } else if (!vpnSuspendUtils.isSuspensionActive) {
                return@launch
            }

            // The end time is fixed once, so delays that take longer than a second do not stretch
            // the countdown; each tick measures the real time left.
            val endTime = System.currentTimeMillis() + vpnSuspendUtils.remainingSuspensionTime

            while (true) {
                val remainingTime = endTime - System.currentTimeMillis()
                if (remainingTime <= 0) {
                    break
                }

                // Splits the remaining time into hours, minutes and seconds. For example,
                // 3,725,000 ms gives 1 hour, 2 minutes (62 % 60) and 5 seconds (3725 % 60).
                val suspensionText = getFormattedString(
                    R.string.vpn_suspended,
                    TimeUnit.MILLISECONDS.toHours(remainingTime),
                    TimeUnit.MILLISECONDS.toMinutes(remainingTime) % 60,
                    TimeUnit.MILLISECONDS.toSeconds(remainingTime) % 60
                )
                uiState.update {
                    it.copy(
                        bannerState = WarningBannerState(
                            suspensionText,
                            color
                        )
                    )
                }

                delay(1000.milliseconds)
            }
            // When the suspension runs out, an automatic suspend-off is reported and a refresh
            // rebuilds the screen, banner included.
            logInfo(LogCategory.MAIN_SCREEN, "suspension timer finished")
            reportAnalytics(SBMAnalyticsItem.SuspendOffItem("auto"))
            refresh()
        }
    }

    private fun cancelSuspensionTimer() {
        suspensionTimerJob?.cancel()
        // Set to null as well, so a later cancel call has nothing to act on.
        suspensionTimerJob = null
    }

    private fun observeSase() {
        viewModelScope.launch {
            // Each SASE state change rebuilds only the card; the threat summary and the banners
            // are left as they are.
            onpSaseManager.observeState().collect { state ->
                logInfo(LogCategory.MAIN_SCREEN, "sase state change: [${state}]")
                uiState.update { uiState ->
                    uiState.copy(saseCardState = mapSaseCard(state))
                }
            }
        }
    }

    private fun observeConditionalAccess() {
        viewModelScope.launch {
            // Skips the first emitted value and reacts only when the fully-enabled flag flips. The
            // whole summary, banners included, is then rebuilt.
            onpManager.observeFilterState()
                .drop(1)
                .map { state -> state.isFullyEnabled() }
                .distinctUntilChanged()
                .collect { isActive ->
                    logInfo(LogCategory.MAIN_SCREEN, "conditional access active: [$isActive]")
                    computeThreatSummary()
                }
        }
    }

    private fun mapSaseCard(state: SaseState): SaseCardState? {
        return when (state) {
            // Disabled maps to null, which hides the card.
            SaseState.Disabled -> null
            SaseState.Idle -> SaseCardState(
                subtitle = getString(R.string.sase_card_status_disconnected),
                accentColorRes = R.color.grey,
                button = CardButton(action = SaseCardButton.Connect)
            )
            SaseState.Connecting -> SaseCardState(
                subtitle = getString(R.string.sase_card_status_connecting),
                accentColorRes = R.color.grey,
                showLoading = true
            )
            SaseState.Disconnecting -> SaseCardState(
                subtitle = getString(R.string.sase_card_status_disconnecting),
                accentColorRes = R.color.grey,
                showLoading = true
            )
            is SaseState.Connected -> SaseCardState(
                subtitle = getString(R.string.sase_card_status_connected),
                accentColorRes = R.color.safe,
                button = if (!state.alwaysOn)
                    CardButton(action = SaseCardButton.Disconnect, outlined = true)
                else null
            )
            SaseState.LoginRequired -> SaseCardState(
                subtitle = getString(R.string.sase_card_status_login_required),
                accentColorRes = R.color.grey,
                button = CardButton(action = SaseCardButton.Login)
            )
            SaseState.PostureBlocked -> SaseCardState(
                subtitle = getString(R.string.sase_card_status_posture),
                accentColorRes = R.color.threat_title_color,
                button = CardButton(action = SaseCardButton.FixIssue)
            )
            is SaseState.Error -> SaseCardState(
                subtitle = getString(
                    if (state.fatal) R.string.sase_card_status_error
                    else R.string.sase_card_status_unavailable
                ),
                accentColorRes = if (state.fatal) R.color.risk_title_color else R.color.threat_title_color
            )
            SaseState.ErrorNoOnp -> SaseCardState(
                subtitle = getString(R.string.sase_no_vpn_service),
                accentColorRes = R.color.risk_title_color
            )
        }
    }

    private fun observeThreatListChange() {
        viewModelScope.launch {
            // Two lists count as equal when they have the same size and the same elements in any
            // order. For example, a reordered list does not trigger a recompute.
            hmThreatsRepository.threats
                .distinctUntilChanged { old, new -> old.size == new.size && old.toSet() == new.toSet() }
                .collect {
                    logInfo(LogCategory.MAIN_SCREEN, "threats list changed")
                    // During a scan, changes are only logged; markScanFinished computes the
                    // summary when the scan ends.
                    if (scanIdle) {
                        computeThreatSummary()
                    }
                }
        }
    }

    override fun onStart(category: EventType2) {
        // Only logged; starting work does not change the screen.
        logDebug(LogCategory.MAIN_SCREEN, "startedWorking with category [$category]")
    }

    /**
     * Does a hard refresh on device removal, outdated client or connectivity changes while the status is shown
     */
    override fun onDeviceEvent(event: ConnectivityEventType) {
        logInfo(LogCategory.MAIN_SCREEN, "Received new event: [${event.name}]")

        // Initializing, progress and error modes fall to else, so these events do not interrupt an
        // animation or replace an error screen.
        when (uiState.value.statusCenterState) {
            is StatusMode -> {
                when (event) {
                    ConnectivityEventType.DEVICE_REMOVED,
                    ConnectivityEventType.DEVICE_CLIENT_TOO_OLD,
                    ConnectivityEventType.CONNECTIVITY_CHANGED -> refresh()

                    else -> Unit
                }
            }

            else -> Unit
        }
    }

    override fun onStop(category: EventType2) {
        logDebug(LogCategory.MAIN_SCREEN, "stoppedWorking with category: $category")
        // Launched so that markScanFinished and the history write run in viewModelScope.
        viewModelScope.launch {
            when (category) {
                EventType2.AnalyzeApps -> {
                    // While the animation still runs, finishing is left to startInitializingFlow.
                    // Only an already-finished animation on a foreground scan is closed here.
                    if (refreshJob?.isActive != true) {
                        if (!inBackground) {
                            inBackground = true
                            markScanFinished()
                        }
                    }
                    // The history item and the analytics item are written on every AnalyzeApps
                    // stop, whether or not the screen was updated.
                    historyManager.addItem(
                        HistoryItemType.MANUAL_SCAN_FINISHED,
                        RiskLevel.UN,
                        null
                    )
                    // The duration is reported in seconds, for example 45,500 ms gives 45.5.
                    reportAnalytics(SBMAnalyticsItem.ManualScanItem(((System.currentTimeMillis() - lastManualScanTime) / 1000f)))
                }

                EventType2.Error -> {
                    // An error stops only a running animation, and the summary is shown in its
                    // place.
                    if (refreshJob?.isActive == true)
                        markScanFinished()
                }

                else -> {
                    return@launch
                }
            }
        }
    }

    private fun getLastScanTimeText(): String {
        var lastScanTime = persistenceManager.getLong(SettingsStore.LongKey.LAST_APP_SCAN_TIME_IN_MILLIS)
        // A value of 0 or less counts as no scan, and the empty text hides the switcher.
        if (lastScanTime <= 0) {
            return ""
        }

        var nowTime = System.currentTimeMillis()
        // Scans less than a minute old show the fixed just-now text.
        if (nowTime - lastScanTime < 60000L) {
            return getString(R.string.just_now)
        }

        // The zero minimum resolution lets the platform pick the unit, so a scan from 5 minutes
        // ago reads as a relative minute span in the device locale.
        return DateUtils.getRelativeTimeSpanString(lastScanTime, nowTime, 0L).toString()
    }
}
