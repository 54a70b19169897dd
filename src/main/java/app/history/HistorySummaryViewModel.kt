/*
 * Turns the full list of history records into the category counts and risk levels that a Compose
 * history summary screen shows. Injection runs first so that the later property initializers can
 * read injected managers. About 1500 ms after creation the view model starts observing the history
 * LiveData, and each emission rebuilds the whole summary through updateSummary. Network inspection
 * and threat emulation settings decide which record types count toward the risk totals and which
 * sections are shown. onCleared removes the observer that the startup coroutine registered.
 */
package app.history

import android.app.Application
import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import app.policy.factory.HistoryReporter
import app.resources2.StringResourceIds
import app.obdelix.ui.ObdeLixHandler
import app.theme2.getComponentFromViewModel

import com.obvoza.history.db.HistoryItemModel
import com.obvoza.history.db.HistoryItemType
import com.obvoza.vpn.OnpManager
import com.gallarix.core.policy.enums.RiskLevel

import kotlinx.coroutines.launch

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import javax.inject.Inject

class HistorySummaryViewModel(application: Application) : AndroidViewModel(application) {
    @Inject lateinit var historyManager: HistoryReporter
    @Inject lateinit var onpManager: OnpManager
    @Inject lateinit var teManager: ObdeLixHandler

    @Inject lateinit var appContext: Context

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this injection
     * must stay above them. Both _uiState (through appContext in buildDateRangeLabel) and
     * historyLiveData read injected lateinit fields.
     */
    init {
        getComponentFromViewModel().inject(this)
    }

    /**
     * Each emission recomputes every field from the complete item list, not from a change set.
     */
    private val historyObserver = Observer<List<HistoryItemModel>> {
        this.updateSummary(it)
    }

    /**
     * Starts in the default state with only the date label filled in. Each update replaces the
     * whole value by copy, so Compose readers see a new state object.
     */
    val _uiState: MutableState<HistorySummaryState> = mutableStateOf(HistorySummaryState(timeWindow = buildDateRangeLabel()))
    val uiState: State<HistorySummaryState> get() = _uiState

    private var historyLiveData: LiveData<List<HistoryItemModel>> = historyManager.getAllHistoryLiveData()

    init {
        // viewModelScope runs on the main dispatcher, where LiveData requires observeForever to be
        // called. If an exception is caught, loading stops, content is hidden and the history
        // error message is set.
        viewModelScope.launch {
            try {
                kotlinx.coroutines.delay(1500)
                // Observed without a lifecycle owner, so it stays active until onCleared removes
                // it.
                historyLiveData.observeForever(historyObserver)
            } catch (e: Exception) {
                app.log.AppLogger.debugWithThrowable(app.log.LogCategory.HISTORY, "Initialize history summary screen", e)
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    showContent = false,
                    errorMessage = StringResourceIds.history_error_message
                )
            }
        }
    }

    private fun updateSummary(historyItems: List<HistoryItemModel>) {
        val sitesScanned = historyManager.getScannedSiteCount().toInt()

        // These base types always count toward the risk totals; the list is mutable so that
        // optional types can be added below.
        val requiredThreats = listOf(
            HistoryItemType.NETWORK_THREAT_FOUND,
            HistoryItemType.APP_THREAT_FOUND,
            HistoryItemType.DEVICE_THREAT_FOUND
        ).toMutableList()

        val historySites = historyItems.count {
            // Counts blocked sites whose riskLevel.order is at or below the order of LW.
            it.type == HistoryItemType.SITE_BLOCKED && it.riskLevel.order <= RiskLevel.LW.order
        }
        val isDesiredProtection = onpManager.isNetworkInspectionEnabled()
        // Example: with inspection off, no scanned sites and no qualifying blocked sites,
        // SITE_BLOCKED stays out, so a blocked site at HI adds nothing to highRiskThreats.
        if (isDesiredProtection || sitesScanned + historySites > 0) {
            requiredThreats.add(HistoryItemType.SITE_BLOCKED)
        }
        val isThreatEmulationMode = teManager.isThreatEmulationMode()
        if (isThreatEmulationMode) {
            requiredThreats.add(HistoryItemType.MALICIOUS_FILE_FOUND)
        }

        // The risk totals match LW, MD and HI exactly, so an item of a required type with any
        // other level counts in none of them.
        _uiState.value = _uiState.value.copy(
            loading = false,
            showContent = true,
            timeWindow = buildDateRangeLabel(),
            lowRiskThreats = historyItems.count { it.type in requiredThreats && it.riskLevel == RiskLevel.LW },
            mediumRiskThreats = historyItems.count {
                it.type in requiredThreats && it.riskLevel == RiskLevel.MD
            },
            highRiskThreats = historyItems.count {
                it.type in requiredThreats && it.riskLevel == RiskLevel.HI
            },
            // Sites data
            showSitesSection = isDesiredProtection || sitesScanned + historySites > 0,
            sitesScanned = historyManager.getScannedSiteCount().toInt(),
            sitesBlocked = historyItems.count { it.type == HistoryItemType.SITE_BLOCKED && it.riskLevel.order <= RiskLevel.LW.order },
            sitesMaxRiskLevel = historyItems
                .filter { it.type == HistoryItemType.SITE_BLOCKED }
                .minByOrNull { it.riskLevel.order }
                ?.riskLevel
                ?: RiskLevel.NN,
            // Networks data
            networksScanned = historyItems.count { it.type == HistoryItemType.NETWORK_SCANNED },
            networkAttacksFound = historyItems.count {
                it.type == HistoryItemType.NETWORK_THREAT_FOUND && it.riskLevel.order <= RiskLevel.LW.order
            },
            networksMaxRiskLevel = historyItems
                .filter { it.type == HistoryItemType.NETWORK_THREAT_FOUND }
                .minByOrNull { it.riskLevel.order }
                ?.riskLevel
                ?: RiskLevel.NN,
            showFilesSection = isThreatEmulationMode,
            filesScanned = historyItems.count { it.type == HistoryItemType.FILE_SCANNED },
            maliciousFilesFound = historyItems.count { it.type == HistoryItemType.MALICIOUS_FILE_FOUND },
            filesMaxRiskLevel = historyItems
                .filter { it.type == HistoryItemType.MALICIOUS_FILE_FOUND }
                .minByOrNull { it.riskLevel.order }
                ?.riskLevel
                ?: RiskLevel.NN,
            appsScanned = historyItems.count { it.type == HistoryItemType.APP_SCANNED },
            maliciousAppsFound = historyItems.count {
                it.type == HistoryItemType.APP_THREAT_FOUND && it.riskLevel.order <= RiskLevel.LW.order
            },
            appsMaxRiskLevel = historyItems
                .filter { it.type == HistoryItemType.APP_THREAT_FOUND }
                .minByOrNull { it.riskLevel.order }
                ?.riskLevel
                ?: RiskLevel.NN,
            deviceThreatsFound = historyItems.count {
                it.type == HistoryItemType.DEVICE_THREAT_FOUND && it.riskLevel.order <= RiskLevel.LW.order
            },
            deviceMaxRiskLevel = historyItems
                .filter { it.type == HistoryItemType.DEVICE_THREAT_FOUND }
                .minByOrNull { it.riskLevel.order }
                ?.riskLevel
                ?: RiskLevel.NN,
        )
    }

    override fun onCleared() {
        super.onCleared()
        app.log.AppLogger.error(app.log.LogCategory.HISTORY, "History view model cleared")
        // Without this, the LiveData would keep holding the observer, which references this view
        // model.
        historyLiveData.removeObserver(historyObserver)
    }

    private fun buildDateRangeLabel(): String {
        val monthFormatter = DateTimeFormatter.ofPattern("d MMM yyyy")
        // Formats the date one week before now as day, short month name and year in the default
        // locale, then adds a dash and the localized today string.
        return monthFormatter.format(LocalDateTime.now().minusWeeks(1)) + " – " + appContext.getString(StringResourceIds.history_today)
    }
}
