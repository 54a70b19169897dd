/*
 * Gates, serializes and stores analytics events. saveAnalyticsItem checks the client-analytics
 * setting, attaches fresh metadata, converts the item to JSON and inserts it as a database row.
 * Weekly stats and threat risk changes both go through saveAnalyticsItem, so they obey the same
 * gate. The only persisted state this class manages is the last weekly report timestamp in
 * settings.
 */
package com.obvoza.common.utils.analytics

import com.gallarix.core.gson.GsonUtils
import analytics.SbmAnalyticsDao
import java.util.concurrent.TimeUnit
import app.logging.log
import app.log.LogCategory
import app.prefs2.AppSettings
import threat.BasicThreatModel

open class SBMAnalyticsRecorder(
    private val analyticsHelper: AnalyticsMetadataFactory,
    private val gsonUtils: GsonUtils,
    private val sbmAnalyticsDao: SbmAnalyticsDao,
    private val sbmPersistenceManager: AppSettings
) {

    fun saveAnalyticsItem(analyticsItem: SBMAnalyticsItem) {
        // Login button presses are recorded even when client analytics are disabled
        val isLoginButtonPressed = analyticsItem.eventType == "login_button_pressed"
        // When analytics are off and the event is not a login press, the method returns before
        // metadata is built or anything is written.
        if (!sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.CLIENT_ANALYTICS_ENABLED) &&
            !isLoginButtonPressed
        ) return
        // This mutates the caller's item. It must run before toJson, or the stored JSON would lack
        // the metadata.
        attachMetadata(analyticsItem)
        val json = gsonUtils.toJson(analyticsItem)
        val dbItem = SBMAnalyticsDbItem(event = json)
        sbmAnalyticsDao.insert(dbItem)
    }

    fun attachMetadata(analyticsItem: SBMAnalyticsItem) {
        analyticsItem.metadata = analyticsHelper.createMetadata()
    }

    /**
     * Checks if time elapsed since the last weekly report item was added to datalake
     * and if the week elapsed -  adds another one
     */
    fun addWeeklyReportItem() {
        val lastWeeklyReportTimeStamp =
            sbmPersistenceManager.getLong(AppSettings.LongSettingKey.LAST_WEEKLY_REPORT_TIMESTAMP)
        val nextWeeklyReportTimeStamp = lastWeeklyReportTimeStamp + TimeUnit.DAYS.toMillis(7)
        // A stored value of 0, meaning never reported, triggers at once. Otherwise, for last =
        // 1,000,000 ms, next = 1,000,000 + 604,800,000 = 605,800,000 ms.
        if (System.currentTimeMillis() >= nextWeeklyReportTimeStamp || lastWeeklyReportTimeStamp == 0L) {
            log(LogCategory.DATALAKE, "Add weekly report statistic item to DB")
            saveAnalyticsItem(SBMAnalyticsItem.WeeklyStatsItem(analyticsHelper.createClientStats()))
            // The timestamp is written even if saveAnalyticsItem dropped the item because
            // analytics are off, so the next attempt waits another seven days.
            sbmPersistenceManager.putLong(
                AppSettings.LongSettingKey.LAST_WEEKLY_REPORT_TIMESTAMP,
                System.currentTimeMillis()
            )
        } else {
            log(LogCategory.DATALAKE, "No need to add weekly report statistic item")
        }
    }
    open fun describeState(): String = "enabled: ${sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.CLIENT_ANALYTICS_ENABLED)}"

    /**
     * Each threat with a non-empty factor list yields one item. Threats whose factors are null or
     * empty are skipped.
     */
    fun addThreatItems(riskAdded: Boolean, threats: List<BasicThreatModel>) {
        threats.forEach { threat ->
            if (!threat.threatFactors.isNullOrEmpty()) {
                val item = if (riskAdded) {
                    SBMAnalyticsItem.RiskOnItem(threat.threatFactors)
                } else {
                    SBMAnalyticsItem.RiskOffItem(threat.threatFactors)
                }
                saveAnalyticsItem(item)
            }
        }
    }
    /**
     * Added threats are saved before removed ones, so their rows are inserted first.
     */
    fun reportThreatChanges(threatsAdded: List<BasicThreatModel>, threatsRemoved: List<BasicThreatModel>) {
        addThreatItems(true, threatsAdded)
        addThreatItems(false, threatsRemoved)
    }
}
