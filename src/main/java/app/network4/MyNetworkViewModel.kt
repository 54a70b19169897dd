/*
 * Turns the repository's threat stream and device, VPN and settings counters into a single screen
 * state exposed as a StateFlow. At init the class injects its dependencies and starts collecting
 * threats through a filtering flow that keeps only visible network threats. Each distinct filtered
 * list is stored in the threats field and triggers refreshData, which recomputes every counter and
 * header on a background dispatcher and merges them into the state. Whether network inspection is
 * enabled decides which half of the state is filled: URL and status counters, or the recent Wi-Fi
 * network list.
 */
package app.network4

import android.app.Application
import android.text.format.DateUtils
import androidx.annotation.PluralsRes
import androidx.lifecycle.viewModelScope
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.VpnSuspensionManager
import com.obvoza.vpn.VpnUtils
import com.gallarix.core.policy.enums.RiskLevel
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import com.gallarix.core.shared.model.PropertyInfo
import app.detection.collect.NetworkMonitor
import app.events.SettingsStore
import app.logging.log
import app.logging.logError
import app.posture.risk.ThreatsRepository
import app.prefs2.AppSettings
import app.theme2.getComponentFromViewModel
import app.log.LogCategory
import app.res.ColorIds
import app.resources2.StringRes
import app.resources2.StringResourceIds
import ui.viewmodel.BaseViewModel
import components.HmCategoryCounterData
import threat.BasicThreatModel
import device.DeviceSupport
import wifi.WifiNetwork
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MyNetworkViewModel(app: Application) : BaseViewModel(app) {

    @Inject
    lateinit var sbmUtils: DeviceSupport

    @Inject
    lateinit var networkUtils: NetworkMonitor

    @Inject
    lateinit var vpnUtils: VpnUtils

    @Inject
    lateinit var onpManager: OnpManager

    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    @Inject
    lateinit var vpnSuspendUtils: VpnSuspensionManager

    @Inject
    lateinit var hmThreatsRepository: ThreatsRepository

    /**
     * Holds only the already-filtered visible threats, replaced on each emission;
     * getHighestRiskLevel and createDeviceThreatItem read it, so they see an empty list until the
     * first emission arrives.
     */
    private var threats: List<BasicThreatModel> = emptyList()

    /**
     * Starts from the default MyNetworkUiState and is only changed by the update in refreshData.
     */
    private val _uiState = MutableStateFlow(MyNetworkUiState())

    init {
        // Injection must run before observeThreatListChange, because that reads the lateinit
        // repository and would throw if it were not yet assigned.
        getComponentFromViewModel().inject(this)
        observeThreatListChange()
    }

    /**
     * Filtering runs before distinctUntilChanged, so a repository change that leaves the visible
     * subset equal does not trigger another refresh.
     */
    private fun observeThreatListChange() {
        viewModelScope.launch {
            hmThreatsRepository.threats
                .filterVisible(this@MyNetworkViewModel)
                .distinctUntilChanged()
                .collect(NetworkAttributesCollector(this@MyNetworkViewModel))
        }
    }

    /**
     * Folds over PropertyInfo threats only, starting from RiskLevel.NN and keeping whichever level
     * getHigherRisk returns; with no such threats the result is RiskLevel.NN.
     */
    fun getHighestRiskLevel(): RiskLevel {
        return threats.filterIsInstance<PropertyInfo>()
            .fold(RiskLevel.NN) { acc, next ->
                RiskLevel.getHigherRisk(acc, next.riskLevelOrMd)
            }
    }

    /**
     * Hands out the mutable flow typed as StateFlow so callers can observe but not emit.
     */
    fun getUiStateFlow(): StateFlow<MyNetworkUiState> {
        return _uiState
    }

    fun createDeviceThreatItem(): HmCategoryCounterData<NetworkAction>? {
        val relevantAttributes = threats.filterIsInstance<DeviceDetectedAttributeInfo>()
        // The count picks the result: 0 gives null, 1 uses the singular event title, and 2 or more
        // the plural, for example 3 attributes give the events title with a formatted count of 3.
        return relevantAttributes.size.let {
            if (it > 0) {
                val title =
                    getString(if (it > 1) StringResourceIds.events else StringResourceIds.event)
                // Reduces all attributes to the single highest level, which then picks the text
                // colour through getRiskColor.
                val riskLevel = relevantAttributes.fold(RiskLevel.NN) { acc, attr ->
                    RiskLevel.getHigherRisk(attr.riskLevel, acc)
                }
                val color = getRiskColor(riskLevel)
                HmCategoryCounterData(
                    title = title,
                    count = sbmUtils.formatCount(it.toLong()),
                    action = NetworkAction.OpenQuaneBex,
                    textColor = color
                )
            } else {
                null
            }
        }
    }

    /**
     * Maps RiskLevel.MD, HI and LW to the risk, threat and info colours; every other level,
     * including the fold seed NN, falls back to white.
     */
    fun getRiskColor(riskLevel: RiskLevel): Int {
        return when (riskLevel) {
            RiskLevel.MD -> ColorIds.risk
            RiskLevel.HI -> ColorIds.threat
            RiskLevel.LW -> ColorIds.info
            else -> ColorIds.white
        }
    }

    /// START - VIEW LOGIC

    fun refreshData() {
        // Records the active network synchronously before the background work, on the calling
        // thread.
        networkUtils.recordWifiNetwork(sbmUtils.getActiveNetwork())
        // Runs on Dispatchers.Default; each call launches a separate coroutine, and the last one
        // to reach update sets the final state.
        viewModelScope.launch(Dispatchers.Default) {
            // Get some states
            val isConnected = networkUtils.isConnected()
            val connectedSsid = NetworkMonitor.normalizeSsid(
                networkUtils.getCurrentSsid()
            )
            val filterHandler = onpManager.isNetworkInspectionEnabled()

            // With inspection off the connected header stays null even when Wi-Fi is connected.
            val wifiSummary = if (filterHandler) createWifiSummary(
                isConnected, connectedSsid
            ) else null
            val networksScannedCount = sbmPersistenceManager.getInt(
                SettingsStore.CounterKey.WIFI_NETWORK_SCANNED_COUNT
            )
            val statsSummary = HmCategoryCounterData<NetworkAction>(
                title = formatQuantity(
                    StringRes.networks_scanned,
                    networksScannedCount
                ),
                count = networksScannedCount.toString()
            )

            val attacksDetectedCount = sbmPersistenceManager.getInt(
                SettingsStore.CounterKey.WIFI_NETWORK_ATTACK_COUNT
            )
            val attackCount = HmCategoryCounterData<NetworkAction>(
                title = formatQuantity(
                    StringRes.attacks_detected, attacksDetectedCount
                ),
                count = attacksDetectedCount.toString()
            )

            val swShieldSummary: Pair<String, String>?
            val urlScanned: HmCategoryCounterData<NetworkAction>
            val urlBlocked: HmCategoryCounterData<NetworkAction>
            val activeEvents: HmCategoryCounterData<NetworkAction>?
            val networkList: List<MyNetworkItem>
            // The networks scanned and attacks detected counters are built in both branches; only
            // the values below depend on whether inspection is enabled.
            if (filterHandler) {
                swShieldSummary = createStatusSummary()
                val urlScannedTotal = vpnUtils.urlScannedForLast24Hours
                urlScanned = HmCategoryCounterData(
                    title = formatQuantity(
                        StringRes.url_scanned, urlScannedTotal.toInt()
                    ),
                    count = sbmUtils.formatCount(urlScannedTotal)
                )

                val urlBlockedTotal = sbmPersistenceManager.getInt(AppSettings.IntSettingKey.URL_BLOCKED_TOTAL)

                urlBlocked = HmCategoryCounterData(
                    title = formatQuantity(
                        StringRes.url_blocked, urlBlockedTotal
                    ),
                    count = sbmUtils.formatCount(
                        urlBlockedTotal.toLong()
                    )
                )

                activeEvents = createDeviceThreatItem()
                // In inspection mode the network list is always empty, so the screen shows either
                // URL counters or recent networks, never both.
                networkList = emptyList()
            } else {
                swShieldSummary = null
                urlScanned = HmCategoryCounterData()
                urlBlocked = HmCategoryCounterData()
                activeEvents = null
                // Counters get default instances rather than null here, while the status header
                // and active events are null.
                networkList = buildNetworkList(isConnected, connectedSsid)
            }

            // update applies the copy atomically against the current value, keeping any fields
            // this method does not set, and clears the loader.
            _uiState.update {
                it.copy(
                    showLoader = false,
                    connectedHeader = wifiSummary,
                    networksScannedCounter = statsSummary,
                    attacksDetectedCounter = attackCount,
                    onpStatusHeader = swShieldSummary,
                    urlScannedCounter = urlScanned,
                    urlBlockedCounter = urlBlocked,
                    activeEventsCounter = activeEvents,
                    networkItems = networkList
                )
            }
        }
    }

    /**
     * Decides which threats reach the threats field: inactive or hidden threats are dropped first,
     * then a PropertyInfo passes only if its key is a MITM attack type and a
     * DeviceDetectedAttributeInfo only with the key NETWORK_SECURITY; every other type is dropped.
     */
    fun isVisibleThreat(threat: BasicThreatModel): Boolean {
        return when {
            !threat.isActive() || !threat.shouldDisplay() -> false
            threat is PropertyInfo ->
                sbmUtils.isMitmAttackType(threat.key)
            threat is DeviceDetectedAttributeInfo ->
                threat.key == "NETWORK_SECURITY"
            else -> false
        }
    }

    /**
     * Terminal collector for the threat stream: each emitted list replaces the stored threats and
     * starts a full refresh.
     */
    private class NetworkAttributesCollector(private val owner: MyNetworkViewModel) :
        FlowCollector<List<BasicThreatModel>> {

        override suspend fun emit(value: List<BasicThreatModel>) {
            log(LogCategory.MAIN_SCREEN, "network attributes changed, refreshing my device")
            // Assigned before refreshData so the refresh's threat-based items read the new list.
            owner.threats = value
            owner.refreshData()
        }
    }

    /**
     * Flow wrapper that filters each upstream list by wrapping the downstream collector; it adds
     * no buffering, so filtering runs in the collecting coroutine.
     */
    private class ThreatListFlow(
        private val upstream: Flow<List<BasicThreatModel>>,
        private val owner: MyNetworkViewModel
    ) : Flow<List<BasicThreatModel>> {

        override suspend fun collect(collector: FlowCollector<List<BasicThreatModel>>) {
            upstream.collect(ThreatFilterCollector(collector, owner))
        }

    }

    /**
     * Emits a new list with only the elements isVisibleThreat accepts; an empty result is still
     * emitted, which clears the stored threats.
     */
    private class ThreatFilterCollector(
        private val downstream: FlowCollector<List<BasicThreatModel>>,
        private val owner: MyNetworkViewModel
    ) : FlowCollector<List<BasicThreatModel>> {

        override suspend fun emit(value: List<BasicThreatModel>) {
            downstream.emit(value.filter {
                owner.isVisibleThreat(it)
            })
        }
    }

    /**
     * Extension that lets the chain in observeThreatListChange read as a flow operator.
     */
    private fun Flow<List<BasicThreatModel>>.filterVisible(
        owner: MyNetworkViewModel
    ): ThreatListFlow =
        ThreatListFlow(this, owner)

    /**
     * Builds at most four rows from the first four unique entries; entries that are skipped are
     * not replaced, so fewer rows are possible.
     */
    private fun buildNetworkList(
        isWifiConnected: Boolean,
        connectedWifiSsid: String
    ): List<MyNetworkItem> {
        val list = mutableListOf<MyNetworkItem>()
        try {
            sbmUtils.uniqueAppEntries.take(4)
                .forEach { it: WifiNetwork ->
                    val (title, status, statusColor, isConnectedItem, networkAction) = it.time.let { time ->
                        val ssid = it.name
                        val name = NetworkMonitor.normalizeSsid(ssid)
                        // Entries with a null or empty SSID, or whose normalised name is empty,
                        // produce no row.
                        if (!ssid.isNullOrEmpty() && name.isNotEmpty()) {
                            // Detail is either a connected string or the time stamp
                            val isOn = isWifiConnected &&
                                name == connectedWifiSsid
                            var connectionText = ""
                            var color = ColorIds.white
                            var action: NetworkAction? = null
                            // A row counts as connected only when Wi-Fi is connected and its
                            // normalised name equals the normalised current SSID.
                            if (isOn) {
                                // Set connected
                                connectionText = getString(StringResourceIds.connected)
                                // Set color
                                val risk = getHighestRiskLevel()
                                color = getRiskColor(risk)
                                // The connected row becomes actionable only at risk RiskLevel.MD
                                // or above; its colour still follows the highest risk even below
                                // that.
                                if (risk.atLeast(RiskLevel.MD)) {
                                    action = NetworkAction.OpenQuaneBex
                                }
                            } else if (it.time > 0) {
                                // Calculate duration
                                connectionText = DateUtils.getRelativeTimeSpanString(
                                    it.time.toLong(),
                                    System.currentTimeMillis(),
                                    0L
                                ).toString()
                                color = ColorIds.text_dark_gray_color
                            }
                            // Quotation marks are stripped from the displayed name, so a stored
                            // name of "Home" shows as Home.
                            MyNetworkItem(
                                name = Regex("\"").replace(name, ""),
                                status = connectionText,
                                statusColor = color,
                                isConnected = isOn,
                                action = action
                            )
                        } else {
                            // Returns from the forEach lambda, skipping this entry without adding
                            // a row.
                            return@forEach
                        }
                    }
                    list.add(
                        MyNetworkItem(
                            name = title,
                            status = status,
                            statusColor = statusColor,
                            isConnected = isConnectedItem,
                            action = networkAction
                        )
                    )
                }
        } catch (e: Exception) {
            // On any exception the rows added before the failure are still returned.
            logError(LogCategory.MAIN_SCREEN, "error loading networks", e)
        }
        return list
    }

    /**
     * The quantity chooses the plural form, for example 1 picks the singular networks scanned text
     * and 5 the plural.
     */
    private fun formatQuantity(@PluralsRes resId: Int, quantity: Int): String {
        return appContext.resources.getQuantityText(resId, quantity).toString()
    }

    /**
     * Returns null when disconnected or when the SSID is blank, which leaves the connected header
     * empty.
     */
    private fun createWifiSummary(isWifiConnected: Boolean, connectedWifiSsid: String): Pair<String, String>? {
        return if (isWifiConnected && connectedWifiSsid.isNotBlank()) {
            Pair(
                getString(StringResourceIds.connected_with_colon),
                connectedWifiSsid
            )
        } else {
            null
        }
    }

    private fun createStatusSummary(): Pair<String, String> {
        val statusText: String
        // Suspension is checked first, so a suspended VPN shows the suspended status whatever the
        // filtering state is.
        if (vpnSuspendUtils.isSuspensionActive) {
            statusText = getString(StringResourceIds.status_suspended)
        } else {
            val isOnpFiltering = vpnUtils.isOnpFiltering()
            statusText = if (isOnpFiltering) {
                getString(StringResourceIds.status_active)
            } else {
                getString(StringResourceIds.status_not_active)
            }
        }

        return Pair(
            getString(StringResourceIds.status_with_colon),
            statusText
        )
    }

    /// END - VIEW LOGIC
}
