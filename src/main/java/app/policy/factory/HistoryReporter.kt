/*
 * Keeps a local history of security events and schedules a weekly summary report from it. Threat
 * changes come in through recordThreatChanges and are routed by threat type to the app, property
 * or device recorders. Each recorder picks a HistoryItemType and optional text, then calls
 * addItem. addItem inserts a timestamped row and then trims old rows. The read methods return DAO
 * LiveData filtered to a rolling seven-day window. Scheduling turns the stored report day and time
 * into an initial delay for a seven-day periodic SummaryReportWorker.
 */
package app.policy.factory

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.work.ExistingPeriodicWorkPolicy
import app.config.DeviceChecks
import app.zaldefen.DeviceProperties
import app.logging.logDebug
import app.logging.logError
import app.logging.logException
import app.logging.logInfo
import app.logging.logWarning
import app.log.LogCategory
import app.prefs2.AppSettings
import app.resources2.StringResourceIds
import app.urlpolicy.ThreatFactor
import com.google.gson.Gson
import com.obvoza.history.db.HistoryItemAppExtra
import com.obvoza.history.db.HistoryItemModel
import com.obvoza.history.db.HistoryItemType
import com.obvoza.history.db.HistoryItemType.APP_SCANNED
import com.obvoza.history.db.HistoryItemType.APP_THREAT_FOUND
import com.obvoza.history.db.HistoryItemType.APP_THREAT_REMOVED
import com.obvoza.history.db.HistoryItemType.DEVICE_THREAT_FOUND
import com.obvoza.history.db.HistoryItemType.DEVICE_THREAT_REMOVED
import com.obvoza.history.db.HistoryItemType.MALICIOUS_FILE_FOUND
import com.obvoza.history.db.HistoryItemType.NETWORK_THREAT_FOUND
import com.obvoza.history.db.HistoryItemType.NETWORK_THREAT_REMOVED
import com.obvoza.history.db.HistoryItemType.PORT_SCANNING
import com.obvoza.history.db.HistoryItemType.SITE_BLOCKED
import com.obvoza.history.db.HistoryItemType.SMS_PHISHING_DETECTED
import com.obvoza.history.work.SummaryReportWorker
import com.obvoza.policy.DescriptionsUtils
import com.obvoza.vpn.DownloadPreventionData
import com.obvoza.vpn.VpnUtils
import com.gallarix.core.policy.enums.RiskLevel
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import com.gallarix.core.shared.model.PropertyInfo
import history.HistoryItemDao
import threat.AppInfo
import threat.BasicThreatModel
import threat.MalwareInfo
import threat2.ThreatSubjectType.APK
import threat2.ThreatSubjectType.APPLICATION
import threat2.ThreatSubjectType.DEVICE_DETECTED_ATTRIBUTE
import threat2.ThreatSubjectType.PROPERTY
import work.WorkScheduler
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Writes security events to the local history and schedules the weekly summary report.
 */
@Singleton
class HistoryReporter @Inject internal constructor(private val context: Context,
                                          private val historyItemDao: HistoryItemDao,
                                          private val vpnUtils: VpnUtils,
                                          private val descriptionsUtils: DescriptionsUtils,
                                          private val workManagerAdapter: WorkScheduler,
                                          private val persistentManager : AppSettings,
                                          private val utils: DeviceChecks) {

    companion object {
        /**
         * One day is 24 × 60 × 60 × 1000 ms, and WEEK_MILLIS is seven of these (7 × 86,400,000).
         */
        private const val DAY_MILLIS = 86_400_000L
        private const val WEEK_MILLIS = 604_800_000L
    }

    /**
     * The stored day and time settings are added together as millisecond offsets from Sunday
     * 00:00. For example, day 172,800,000 plus time 36,000,000 gives 208,800,000. If now is
     * 259,200,000 into the week, that slot has passed, so the delay is 208,800,000 + 604,800,000 −
     * 259,200,000 = 554,400,000 ms. When the report is disabled, any scheduled job is cancelled
     * instead.
     */
    fun scheduleSummaryReport(changesSet : Set<String>) {
        if (isSummaryReportEnabled()) {
            val currentTime = System.currentTimeMillis()
            val startOfWeek = getStartOfWeekMillis()
            val currentTimeMillisSinceStartOfWeek = currentTime - startOfWeek
            val desiredReportDayMillis = persistentManager.getLong(AppSettings.LongSettingKey.SUMMARY_REPORT_DAY)
            val desiredReportTimeMillis = persistentManager.getLong(AppSettings.LongSettingKey.SUMMARY_REPORT_TIME)
            val desiredReportMillis = desiredReportDayMillis + desiredReportTimeMillis
            // Equality counts as the current week, giving a zero delay rather than a full week's
            // wait.
            val selectedDelayMillisSinceStartOfWeek = if(desiredReportMillis >= currentTimeMillisSinceStartOfWeek) {
                // Current week
                desiredReportMillis - currentTimeMillisSinceStartOfWeek
            } else {
                // Next week
                desiredReportMillis + TimeUnit.DAYS.toMillis(7) - currentTimeMillisSinceStartOfWeek
            }

            logInfo(LogCategory.HISTORY, "Scheduling weekly report with delay of $selectedDelayMillisSinceStartOfWeek millis" +
                    " [now=${currentTimeMillisSinceStartOfWeek}] [selected=${desiredReportMillis}]")

            // The initial delay only aligns the first run; after that, runs repeat every seven
            // days from it.
            val worker = workManagerAdapter.newPeriodicRequestBuilder(SummaryReportWorker::class.java, TimeUnit.DAYS.toMillis(7)).apply {
                setInitialDelay(selectedDelayMillisSinceStartOfWeek, TimeUnit.MILLISECONDS)
            }.build()

            // UPDATE keeps the existing unique periodic work but replaces its spec, so
            // rescheduling after a settings change does not stack a second worker.
            workManagerAdapter.schedulePeriodicWork(worker, ExistingPeriodicWorkPolicy.UPDATE)
        } else {
            cancelSummaryReportJob()
        }
    }

    fun cancelSummaryReportJob() {
        logInfo(LogCategory.HISTORY, "Canceling summary report job")
        workManagerAdapter.cancelWork(SummaryReportWorker::class.java)
    }

    /**
     * Returns midnight of the Sunday on or before today, in the device's default time zone.
     * Setting firstDayOfWeek to SUNDAY makes DAY_OF_WEEK = SUNDAY resolve backwards within the
     * current week, never to the next Sunday. The time fields are reset before the day is moved,
     * so the result has no time-of-day left over.
     */
    fun getStartOfWeekMillis(): Long {
        val calendar: Calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.clear(Calendar.MINUTE)
        calendar.clear(Calendar.SECOND)
        calendar.clear(Calendar.MILLISECOND)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        return calendar.timeInMillis
    }

    /**
     * The summary report follows the same boolean setting that controls the history screen, so
     * there is no separate switch for the report.
     */
    fun isSummaryReportEnabled(): Boolean {
        return persistentManager.getBoolean(AppSettings.BooleanSettingKey.HISTORY_SCREEN_ENABLED).also {
            logInfo(LogCategory.HISTORY, "Should show summary report notification: $it")
        }
    }

    fun getScannedSiteCount(): Long {
        logInfo(LogCategory.HISTORY, "Fetching site scanned count")
        return vpnUtils.urlScannedForLastWeek
    }

    fun getAllHistoryLiveData(): LiveData<List<HistoryItemModel>> {
        logInfo(LogCategory.HISTORY, "Fetching all history live data")
        return historyItemDao.getAll()
    }

    /**
     * The window is the last 7 × 24 hours counted back from now, not the calendar week used by
     * scheduleSummaryReport.
     */
    fun getLastWeekHistoryLiveData(): LiveData<List<HistoryItemModel>> {
        logInfo(LogCategory.HISTORY, "Fetching last week history live data")
        return  historyItemDao.getNewerThan(System.currentTimeMillis() - WEEK_MILLIS)
    }

    fun getLastWeekHistoryLiveDataByTypes(types: List<HistoryItemType>): LiveData<List<HistoryItemModel>> {
        logInfo(LogCategory.HISTORY, "Fetching last week history live data of types: $types")
        return  historyItemDao.getByTypesNewerThan(types.map { it.name}, System.currentTimeMillis() - WEEK_MILLIS)
    }

    /**
     * Only LW, MD and HI risk rows are returned. Rows stored with RiskLevel.UN, such as app scans,
     * are left out even when their type is requested.
     */
    fun getLastWeekHistoryLiveDataByTypesAndRisk(types: List<HistoryItemType>): LiveData<List<HistoryItemModel>> {
        logInfo(LogCategory.HISTORY, "Fetching last week history live data of types with risk: $types")
        val liveHistorySources = listOf(RiskLevel.LW, RiskLevel.MD, RiskLevel.HI)
        return  historyItemDao.getByTypesAndRisksNewerThan(types.map { it.name},
                liveHistorySources.map { it.name },
                System.currentTimeMillis() - WEEK_MILLIS)
    }

    /**
     * Only the five "found" types count. Removals, APP_SCANNED, PORT_SCANNING and
     * SMS_PHISHING_DETECTED rows are not included even when they have a qualifying risk.
     */
    fun getThreatsFoundLastWeekCount(): Int {
        logInfo(LogCategory.HISTORY, "Fetching last week threats found count")
        val liveHistorySources = listOf(RiskLevel.LW, RiskLevel.MD, RiskLevel.HI)
        return historyItemDao.countByTypesAndRisks(
                listOf(
                        NETWORK_THREAT_FOUND,
                        DEVICE_THREAT_FOUND,
                        SITE_BLOCKED,
                        APP_THREAT_FOUND,
                        MALICIOUS_FILE_FOUND).map { it.name },
                liveHistorySources.map { it.name },
                System.currentTimeMillis() - WEEK_MILLIS)
    }

    /**
     * The timestamp is taken at insert time, so it records when the event was reported, not when
     * it was detected. Every insert is followed by a retention check.
     */
    fun addItem(type: HistoryItemType, risk : RiskLevel, extra: String?) {
        val item = HistoryItemModel(null,
            type,
            System.currentTimeMillis(),
            risk,
            extra)
        logDebug(LogCategory.HISTORY, "Inserting item: $item")
        historyItemDao.insert(item)
        deleteOldHistoryItems()
    }

    /**
     * Rows newer than 52 weeks are never touched here. Older rows are deleted only as a group, and
     * only once there are more than 50 of them. For example, 50 old rows are all kept, while 51
     * old rows are all deleted.
     */
    fun deleteOldHistoryItems() {
        val maxAllowed = 50L
        val olderThanMillis = System.currentTimeMillis() - (52 * 7 * DAY_MILLIS) //52 weeks
        val count = historyItemDao.countOlderThan(olderThanMillis)
        if (count > maxAllowed) {
            logInfo(LogCategory.HISTORY, "Deleting all history items older then $olderThanMillis [$count items]")
            historyItemDao.deleteOlderThan(olderThanMillis)
        } else {
            logDebug(LogCategory.HISTORY, "No need to delete $count items [maxAllowed=$maxAllowed]")
        }
    }

    /**
     * Only the first threat factor decides the category. With an empty list, null is passed to
     * ThreatFactor.fromTfName.
     */
    private fun getNetworkThreatCategory(threat: DeviceDetectedAttributeInfo): ThreatFactor {
        return ThreatFactor.fromTfName(threat.threatFactors.firstOrNull())
    }

    /**
     * Turns a network threat into the short text stored as the history extra. Blacklisted domains
     * show the URL's host, or the raw value when there is no host. Blocked file downloads show the
     * host of the URL in the JSON payload, and blocked documents show the payload's file name. The
     * other listed categories show the raw value. Any other category throws
     * IllegalArgumentException, which ends up in recordThreatChanges' catch.
     */
    private fun getThreatDisplayValue(threat: DeviceDetectedAttributeInfo): String {
        return when (val category = getNetworkThreatCategory(threat)) {
            ThreatFactor.DOMAIN_BLACK_LIST -> (Uri.parse(threat.getValue()).authority ?: threat.getValue())!!
            ThreatFactor.MALICIOUS_FILE_DOWNLOAD_BLOCKED -> Uri.parse(DownloadPreventionData.fromJson(threat.value).url).authority!!
            ThreatFactor.MALICIOUS_DOC_DOWNLOAD__BLOCKED -> DownloadPreventionData.fromJson(threat.value).filename
            ThreatFactor.PORT_SCANNING, ThreatFactor.CATEGORY, ThreatFactor.ZERO_PHISHING, ThreatFactor.APPLICATION_TRAFFIC_BLOCKED -> threat.value!!
            else -> throw IllegalArgumentException("Unhandled network security type: $category")
        }
    }

    /**
     * A non-empty title from the threat factor wins. If the title is null or empty, the code falls
     * back to the fixed key-to-string table.
     */
    private fun getPropertyDescription(propertyInfo: PropertyInfo) : String? {
        val title = descriptionsUtils.getThreatFactor(propertyInfo.threatFactors.firstOrNull())?.title
        return if (title.isNullOrEmpty()) {
            getTitleForKey(propertyInfo.key)
        } else {
            title
        }
    }

    /**
     * Branches are checked in order and the first match wins, so the root and MITM checks take
     * priority over the exact key strings below them. A null key or an unmatched key gives null.
     * Otherwise the matched resource id is resolved to a localized string.
     */
    private fun getTitleForKey(key: String?): String? {
        return key?.let {
            when {
                utils.isRootedStatus(key, false) -> StringResourceIds.generic_root_message
                utils.isMitmAttackType(key) -> StringResourceIds.network_attack
                key == "Settings.System.ADB_ENABLED:" -> StringResourceIds.usb_debugging_title
                key == "SELinuxNonEnforcing" -> StringResourceIds.se_linux_enforced_title
                key == "NoScreenLockProtection" -> StringResourceIds.no_screen_lock_protection_message
                key == "DataNotEncrypted" -> StringResourceIds.device_data_not_encrypted_message
                key == "OLD_APP_VERSION_ALLOWED" -> StringResourceIds.version_update_ui_title
                DeviceProperties.isOsVersionRisk(key) -> StringResourceIds.os_version_update_ui_title
                key == "SecurityPatchNotUpdated" -> StringResourceIds.security_patch_title
                key == "androidNotificationsDisabled" -> StringResourceIds.notifications_enabled_title
                key == "androidNoLocationPermission" -> StringResourceIds.location_permission_enabled_title
                key == "androidLocationServiceOff" -> StringResourceIds.location_service_enabled_title
                key == "VpnServiceDisabledAndroid" -> StringResourceIds.network_protection_title
                key == "AndroidUnofficialRom" -> StringResourceIds.unofficial_rom
                key == "SslInspectionCANotInstalled" -> StringResourceIds.onp_ssl_ca_details_title
                else -> null
            }
        }?.let { context.resources.getString(it) }
    }

    /**
     * Writes one APP_SCANNED row per app, with unknown risk and the app id, name and package as
     * JSON. Because one try wraps the whole loop, an exception stops the apps that remain, while
     * rows already inserted stay.
     */
    fun recordScannedApps(apps: List<AppInfo>) {
        try {
            val gson = Gson()
            apps.forEach {appInfo ->
                logInfo(LogCategory.HISTORY, "Reporting app scanned: ${appInfo.appID} / ${appInfo.packageName}")
                val extra = HistoryItemAppExtra(appId = appInfo.appID, appName = appInfo.name, packageName = appInfo.packageName)
                addItem(APP_SCANNED, RiskLevel.UN, gson.toJson(extra))
            }
        } catch (e: Exception) {
            logException(LogCategory.HISTORY, "error in app scan", e)
        }
    }

    /**
     * Only MalwareInfo threats are recorded. The file hash is stored as the appId of the extra, so
     * found and removed rows for the same app share that hash.
     */
    private fun recordAppThreat(threat: BasicThreatModel, added: Boolean) {
        if (threat is MalwareInfo) {
            val extra = HistoryItemAppExtra(appId = threat.hash, appName = threat.appName, packageName = threat.packageName)
            val historyItemType = if (added) APP_THREAT_FOUND else APP_THREAT_REMOVED
            addItem(historyItemType, threat.riskLevelOrThrow, Gson().toJson(extra))
        } else {
            logWarning(LogCategory.HISTORY, "Ignoring app threat which is not form class MalwareInfo. ${threat.toLogString()}")
        }
    }

    /**
     * Called only for added threats, so network and SMS events have no matching removal row. Keys
     * other than NETWORK_SECURITY and MALICIOUS_SMS are ignored without a log.
     */
    private fun recordDeviceThreat(threat: BasicThreatModel) {
        if (threat is DeviceDetectedAttributeInfo) {
            when {
                threat.key == "NETWORK_SECURITY" -> {
                    val networkThreatCategory = getNetworkThreatCategory(threat)
                    // Only port scans and blocked documents get their own types. Every other
                    // category, including blocked file downloads, is stored as SITE_BLOCKED.
                    val historyItemType = when (networkThreatCategory) {
                        ThreatFactor.PORT_SCANNING -> PORT_SCANNING
                        ThreatFactor.MALICIOUS_DOC_DOWNLOAD__BLOCKED -> MALICIOUS_FILE_FOUND
                        else -> SITE_BLOCKED
                    }
                    addItem(historyItemType, threat.riskLevelOrThrow, getThreatDisplayValue(threat))
                }
                threat.key == "MALICIOUS_SMS" -> {
                    // For SMS phishing, the extra is the message's address rather than its
                    // content.
                    addItem(SMS_PHISHING_DETECTED, threat.riskLevelOrThrow,threat.getMsgAddress())
                }
            }
        } else {
            logWarning(LogCategory.HISTORY, "Ignoring device threat which is not form class DeviceDetectedAttributeInfo. ${threat.toLogString()}")
        }
    }

    /**
     * A property whose key is an MITM attack type is stored as a network threat with no extra
     * text. Any other property is stored as a device threat with a readable description, which may
     * itself be null.
     */
    private fun recordPropertyThreat(threat: BasicThreatModel, added: Boolean) {
        if (threat is PropertyInfo) {
            val network = utils.isMitmAttackType(threat.key)
            val historyItemType = when {
                added && network -> NETWORK_THREAT_FOUND
                !added && network -> NETWORK_THREAT_REMOVED
                added && !network -> DEVICE_THREAT_FOUND
                else -> DEVICE_THREAT_REMOVED
            }
            val information = if (network) null else getPropertyDescription(threat)
            addItem(historyItemType, threat.riskLevelOrThrow, information)
        } else {
            logWarning(LogCategory.HISTORY, "Ignoring device threat which is not form class PropertyInfo. ${threat.toLogString()}")
        }
    }

    fun recordThreatChanges(allThreatsAdded: List<BasicThreatModel>, allThreatsRemoved: List<BasicThreatModel>) {
        // Added threats include device-detected attributes (network and SMS events), but removed
        // ones do not, so those events are only ever written once, as found.
        val threatsAdded = allThreatsAdded.filter { it.threatType in listOf(APK, APPLICATION, PROPERTY, DEVICE_DETECTED_ATTRIBUTE) }
        val threatsRemoved= allThreatsRemoved.filter { it.threatType in listOf(APK, APPLICATION, PROPERTY) }
        logInfo(LogCategory.HISTORY, "Noting threats in history [added=${threatsAdded.size}] [removed=${threatsRemoved.size}]")
        // All added threats are written before any removed ones. A single exception, for example
        // from an unhandled network category, skips every threat after it, including all removals.
        try {
            threatsAdded.forEach { threat ->
                logDebug(LogCategory.HISTORY,
                        "Noting threat added (class ${threat.javaClass.simpleName}). ${threat.toLogString()}")
                when (threat.threatType) {
                    APK, APPLICATION -> recordAppThreat(threat, true)
                    PROPERTY -> recordPropertyThreat(threat, true)
                    DEVICE_DETECTED_ATTRIBUTE -> recordDeviceThreat(threat)
                    else -> logWarning(LogCategory.HISTORY, "Irrelevant added threat type (${threat.threatType})")
                }
            }
            threatsRemoved .forEach { threat ->
                logDebug(LogCategory.HISTORY, "Noting threat removed (class ${threat.javaClass.simpleName}). ${threat.toLogString()}")
                when (threat.threatType) {
                    APK, APPLICATION-> recordAppThreat(threat, false)
                    PROPERTY -> recordPropertyThreat(threat, false)
                    else -> logWarning(LogCategory.HISTORY, "Irrelevant removed threat type (${threat.threatType})")
                }
            }
        } catch (e: Exception) {
            logError(LogCategory.HISTORY, "Failed to note threats in history", e)
        }
    }
}
