/*
 * Builds the history screen's list state from a LiveData stream of history records chosen by the
 * fragment arguments. initialize picks the query, waits, clears the loading flag and starts
 * observing. Each new list, filter change or period change runs refreshUiState, which filters by
 * type and risk, then by period, sorts newest first, groups by day, and turns each record into a
 * titled row. The cached list, filters, period and search text are shared state read on every
 * refresh, and the result is published through uiState.
 */
package app.history

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.history.filter.HistoryListFragmentArgs
import app.log.AppLogger
import app.log.LogCategory
import app.logging.log
import app.policy.factory.HistoryReporter
import app.resources2.StringResourceIds
import app.theme2.getComponentFromViewModel
import com.google.gson.Gson
import com.obvoza.history.db.HistoryItemAppExtra
import com.obvoza.history.db.HistoryItemModel
import com.obvoza.history.db.HistoryItemType
import com.obvoza.history.db.HistoryItemType.*
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class HistoryListViewModel(application: Application) : AndroidViewModel(application) {
    @Inject
    lateinit var historyManager: HistoryReporter

    @SuppressLint("StaticFieldLeak")
    @Inject
    lateinit var context: Context

    /**
     * Row timestamps show day, short month, year and time to the second, using the default locale
     * taken when the view model is built.
     */
    private val dateFormat = SimpleDateFormat("d MMM yyyy 'at' HH:mm:ss", Locale.getDefault())

    /**
     * The default period filters exactly like LAST_WEEK, a rolling seven days back from now.
     */
    private var selectedPeriod: HistoryPeriod = HistoryPeriod.WEEK_AGO
    private var selectedFilters = listOf<FilterOption>()
    /**
     * Passed to buildRecyclerContent as the title filter on every refresh.
     */
    private var searchQuery = ""
    /**
     * Latest list from the LiveData, kept so filter and period changes can be reapplied without
     * querying again.
     */
    private var historyItems : List<HistoryItemModel> = listOf()

    init {
        getComponentFromViewModel().inject(this)
    }

    /**
     * Runs on every emission after initialize subscribes; LiveData also delivers its current value
     * at once if it already holds one.
     */
    private val itemsObserver = Observer<List<HistoryItemModel>> {
        log(LogCategory.HISTORY, "History list changed")
        historyItems = it

        refreshUiState()
    }

    // Items older than daysAgoWeekAgo1 days but not older than daysAgoWeekAgo days
    private fun getItemsInRange(
        historyItems: List<HistoryItemModel>,
        daysAgoWeekAgo: Long,
        daysAgoWeekAgo1: Long,
        now: Long
    ) = historyItems.filter {
        // Lower bound is inclusive and upper exclusive; with 14 and 7, an item exactly 7 days old
        // is left out and one exactly 14 days old is kept.
        it.timestamp >= now - TimeUnit.DAYS.toMillis(daysAgoWeekAgo)
                && it.timestamp < now - TimeUnit.DAYS.toMillis(daysAgoWeekAgo1)
    }

    /**
     * Assigned only inside initialize, so onCleared must check isInitialized before removing the
     * observer.
     */
    private lateinit var historyItemsLiveData: LiveData<List<HistoryItemModel>>

    private val mutableUiState = mutableStateOf(HistoryListState())
    /**
     * Read-only view of the state; only this class writes mutableUiState.
     */
    val uiState: State<HistoryListState> = mutableUiState

    suspend fun initialize(args : HistoryListFragmentArgs) {
        try {
            // valueOf throws for an unknown name, which jumps to the catch below, so the LiveData
            // is never assigned, loading stays true and no observer is added.
            val typesToShow = args.typesToShow.map { HistoryItemType.valueOf(it) }
            val showOnlyWithRisk = args.showOnlyWithRisk
            // Compares only the count of requested types with the number of enum values, not which
            // types they are.
            val fullHistory = typesToShow.size == HistoryItemType.values().size
            AppLogger.error(LogCategory.HISTORY, "Fetching history live data [showOnlyWithRisk=$showOnlyWithRisk] [fullHistory=$fullHistory] [typesToShow=$typesToShow]")
            // fullHistory wins over showOnlyWithRisk, so a full-history request ignores the risk
            // flag.
            historyItemsLiveData = when {
                fullHistory -> historyManager.getAllHistoryLiveData()
                showOnlyWithRisk -> historyManager.getLastWeekHistoryLiveDataByTypesAndRisk(typesToShow)
                else -> historyManager.getLastWeekHistoryLiveDataByTypes(typesToShow)
            }
            delay(1500L)
            mutableUiState.value = mutableUiState.value.copy(loading = false)
            // observeForever has no lifecycle owner, so the observer stays attached until
            // onCleared removes it.
            historyItemsLiveData.observeForever(itemsObserver)
        } catch (e: Exception) {
            AppLogger.debug(LogCategory.HISTORY, "Failed to fetch history items live data")
        }
    }

    /**
     * Stores the filters both for filtering and in the UI state so the screen can show which are
     * selected, then recomputes the list.
     */
    fun setSelectedFilters(selectedFilters: List<FilterOption>) {
        log(LogCategory.HISTORY, "Filters changed: $selectedFilters")
        this.selectedFilters = selectedFilters
        mutableUiState.value = mutableUiState.value.copy(selectedFilters = selectedFilters)

        refreshUiState()
    }

    /**
     * Unlike filters, the period is kept only in the field and not copied into the UI state.
     */
    fun setSelectedPeriod(selectedPeriod: HistoryPeriod) {
        this.selectedPeriod = selectedPeriod
        log(LogCategory.HISTORY, "Period changed: $selectedPeriod")

        refreshUiState()
    }

    /**
     * Turns one day's records into rows, dropping any with no title, keeps rows whose title
     * contains filterText case-insensitively, and flags the first and last surviving rows; returns
     * an empty list when none survive.
     */
    private fun buildRecyclerContent(
        title: String,
        groupedItems: List<HistoryItemModel>,
        isSecond: Boolean,
        filterText: String?
    ): ArrayList<HistoryRow.Content> {
        val contentItems = arrayListOf<HistoryRow.Content>()

        for (historyItem in groupedItems) {
            val item = historyItem.buildContentItem(title)
            if (item != null) {
                contentItems.add(item)
            } else {
                AppLogger.warn(LogCategory.HISTORY, "Failed to generate recycler content item for model: $historyItem")
            }
        }

        val filteredItems = contentItems.filter {
            it.title.contains(filterText ?: "", ignoreCase = true)
        }

        return if (filteredItems.isNotEmpty()) {
            // The flags are set on the row objects themselves, after filtering, so they mark the
            // visible ends of the day's group.
            filteredItems.first().isFirst = true
            filteredItems.last().isLast = true

            arrayListOf<HistoryRow.Content>().also {
                it.addAll(filteredItems)
            }
        }

        else {
            arrayListOf()
        }
    }

    /**
     * Returns null for app events whose extra JSON is null or has no readable name, and for file
     * and SMS events with a null extra; buildContentItem then drops the row.
     */
    private fun getTitleFor(item: HistoryItemModel) : String? {
        return when (item.type) {
            NETWORK_THREAT_FOUND -> context.getString(
                StringResourceIds.history_event_network_threat_found_title
            )
            NETWORK_THREAT_REMOVED -> context.getString(
                StringResourceIds.history_event_network_threat_removed_title
            )
            // App events keep JSON in extra, so the name is parsed out of it instead of used
            // directly.
            APP_THREAT_FOUND -> parseAppName(item.extra)?.let {
                context.getString(
                    StringResourceIds.history_event_app_threat_found_title, it
                )
            }
            APP_THREAT_REMOVED -> parseAppName(item.extra)?.let {
                context.getString(
                    StringResourceIds.history_event_app_threat_removed_title, it
                )
            }
            DEVICE_THREAT_FOUND -> {
                // Device events fall back to a title without a description when extra is null.
                if (item.extra != null) {
                    context.getString(
                        StringResourceIds.history_event_device_threat_found_title, item.extra
                    )
                } else {
                    context.getString(
                        StringResourceIds.history_event_device_threat_found_no_description_title
                    )
                }
            }
            DEVICE_THREAT_REMOVED -> {
                if (item.extra != null) {
                    context.getString(
                        StringResourceIds.history_event_device_threat_removed_title, item.extra
                    )
                } else {
                    context.getString(
                        StringResourceIds.history_event_device_threat_removed_no_description_title
                    )
                }
            }
            NETWORK_SCANNED -> context.getString(
                StringResourceIds.history_event_network_scanned, item.extra
            )
            SITE_BLOCKED -> context.getString(
                StringResourceIds.history_event_url_blocked, item.extra
            )
            APP_SCANNED -> parseAppName(item.extra)?.let {
                context.getString(
                    StringResourceIds.history_event_app_scanned, it
                )
            }
            POLICY_CHANGE -> context.getString(
                StringResourceIds.history_event_policy_changed_title
            )
            MANUAL_SCAN_FINISHED -> context.getString(
                StringResourceIds.history_event_manual_finished_title
            )
            PORT_SCANNING -> context.getString(
                StringResourceIds.onp_port_scanning_title
            )
            FILE_SCANNED -> {
                item.extra?.let {
                    context.getString(
                        StringResourceIds.threat_emulation_file_scanned_history_title, it
                    )
                }
            }
            MALICIOUS_FILE_FOUND -> {
                item.extra?.let {
                    context.getString(
                        StringResourceIds.threat_emulation_malicious_file_found_history_title, it
                    )
                }
            }
            HistoryItemType.SMS_PHISHING_DETECTED -> {
                item.extra?.let {
                    context.getString(
                        StringResourceIds.history_event_sms_phishing, it
                    )
                }
            }
        }
    }

    /**
     * Day key used for grouping; records from the same local calendar day share one key. A new
     * formatter is made on each call.
     */
    private fun formatDate(timestamp: Long) : String {
        val date = Date(timestamp)
        return SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(date)
    }

    /**
     * Returns null for a null extra or JSON that fails to parse; failures are logged, not thrown.
     */
    private fun parseAppId(extra: String?): String? {
        var appId: String? = null
        if (extra != null) {
            try {
                appId = Gson().fromJson(extra, HistoryItemAppExtra::class.java).appId
            } catch (e: Exception) {
                AppLogger.errorWithThrowable(LogCategory.HISTORY, "Failed to parse app id from extra: $extra", e)
            }
        }
        return appId
    }

    private fun parseAppName(extra: String?): String? {
        var appName: String? = null
        if (extra != null) {
            try {
                appName = Gson().fromJson(extra, HistoryItemAppExtra::class.java).appName
            } catch (e: Exception) {
                AppLogger.errorWithThrowable(LogCategory.HISTORY, "Failed to parse app name from extra: $extra", e)
            }
        }
        return appName
    }

    /**
     * Same parse as parseAppId and parseAppName, so an app record's extra is parsed once for each
     * field it yields.
     */
    private fun parsePackageName(extra: String?): String? {
        var packageName: String? = null
        if (extra != null) {
            try {
                packageName = Gson().fromJson(extra, HistoryItemAppExtra::class.java).packageName
            } catch (e: Exception) {
                AppLogger.errorWithThrowable(LogCategory.HISTORY, "Failed to parse app name from extra: $extra", e)
            }
        }
        return packageName
    }

    /**
     * Only the three app event types get an appId and packageName; all others carry null for both.
     */
    private fun HistoryItemModel.buildContentItem(title: String): HistoryRow.Content? {
        val appId = if (setOf(
                APP_SCANNED,
                APP_THREAT_FOUND,
                APP_THREAT_REMOVED
        ).contains(this.type)) parseAppId(this.extra) else null
        val packageName = if (setOf(APP_SCANNED, APP_THREAT_FOUND, APP_THREAT_REMOVED)
                .contains(this.type)) parsePackageName(this.extra) else null
        // Returning null here is how buildRecyclerContent learns to skip a record.
        val itemTitle = getTitleFor(this) ?: return null
        val date = dateFormat.format(Date(this.timestamp))

        return HistoryRow.Content(
            date = date,
            dayTitle = title,
            title = itemTitle,
            model = this,
            appId = appId,
            packageName = packageName
        )
    }

    /**
     * Order matters: sorting before groupBy makes the groups come out newest day first, because
     * groupBy keeps the order in which keys first appear.
     */
    private fun refreshUiState() {
        val filterByTypes = filterByTypeAndRisk(historyItems, selectedFilters)
        val filterByPeriod = filterByPeriod(filterByTypes, selectedPeriod)
        val sortedItems = filterByPeriod.sortedByDescending { it.timestamp }
        val groupedByDate = sortedItems.groupBy {
            formatDate(it.timestamp)
        }

        val historyData = arrayListOf<HistoryListItemsByDay>()
        // Built with the same formatter as the group keys so plain string equality picks out today
        // and yesterday; yesterday is now minus 24 hours.
        val today = formatDate(System.currentTimeMillis())
        val yesterday = formatDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))

        for (key in groupedByDate.keys) {
            val title = when (key) {
                today -> context.getString(StringResourceIds.history_today)
                yesterday -> context.getString(StringResourceIds.history_yesterday)
                else -> key
            }
            // A day is added even when the search leaves it no rows, giving a group with an empty
            // item list.
            val newList = buildRecyclerContent(
                title,
                groupedByDate.getValue(key),
                historyData.isNotEmpty(),
                searchQuery
            )
            historyData.add(
                HistoryListItemsByDay(
                    title = title,
                    items = newList
                )
            )
        }

        // Replaces only filteredItems, leaving loading and selectedFilters as they were.
        mutableUiState.value = mutableUiState.value.copy(filteredItems = historyData)
    }

    override fun onCleared() {
        super.onCleared()
        AppLogger.error(LogCategory.HISTORY, "History list view model cleared")
        if (::historyItemsLiveData.isInitialized) {
            historyItemsLiveData.removeObserver(itemsObserver)
        }
    }

    /**
     * Types combine with OR, risks combine with OR, and the two groups combine with AND; filters
     * of HistoryCategory with types [A, B] plus RiskFilter HIGH keep only A or B records with HIGH
     * risk. An empty filter list returns the input unchanged.
     */
    private fun filterByTypeAndRisk(
        historyItems: List<HistoryItemModel>,
        filters: List<FilterOption>
    ): List<HistoryItemModel> {
        if (filters.isEmpty()) return historyItems

        val typeFilters = filters.filterIsInstance<FilterOption.HistoryCategory>()
            .map { it.types }.toTypedArray().flatten()
        val riskFilters = filters.filterIsInstance<FilterOption.RiskFilter>().map { it.risk }

        return when {
            typeFilters.isNotEmpty() && riskFilters.isNotEmpty() -> {
                historyItems.filter {
                    typeFilters.contains(it.type) && riskFilters.contains(it.riskLevel)
                }
            }
            typeFilters.isEmpty() -> {
                historyItems.filter { riskFilters.contains(it.riskLevel) }
            }
            else -> {
                historyItems.filter { typeFilters.contains(it.type) }
            }
        }
    }

    /**
     * LAST_ options are rolling windows ending now; the AGO options other than WEEK_AGO are closed
     * bands from getItemsInRange, such as A_MONTH_AGO keeping items between 30 and 21 days old.
     */
    private fun filterByPeriod(
        historyItems: List<HistoryItemModel>,
        selectedPeriod : HistoryPeriod
    ) : List<HistoryItemModel> {
        val now = System.currentTimeMillis()
        return when (selectedPeriod) {
            HistoryPeriod.LAST_WEEK, HistoryPeriod.WEEK_AGO -> historyItems.filter {
                it.timestamp >= now - TimeUnit.DAYS.toMillis(7)
            }
            HistoryPeriod.LAST_MONTH -> historyItems.filter {
                it.timestamp >= now - TimeUnit.DAYS.toMillis(30)
            }
            HistoryPeriod.LAST_3_MONTHS -> historyItems.filter {
                it.timestamp >= now - TimeUnit.DAYS.toMillis(90)
            }
            HistoryPeriod.LAST_YEAR -> historyItems.filter {
                it.timestamp >= now - TimeUnit.DAYS.toMillis(365)
            }
            HistoryPeriod.TWO_WEEKS_AGO -> getItemsInRange(historyItems, 14, 7, now)
            HistoryPeriod.THREE_WEEKS_AGO -> getItemsInRange(historyItems, 21, 14, now)
            HistoryPeriod.A_MONTH_AGO -> getItemsInRange(historyItems, 30, 21, now)
        }
    }

}
