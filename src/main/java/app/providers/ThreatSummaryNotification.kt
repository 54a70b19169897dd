/*
 * Posts the threat summary notification, choosing a no-threats variant for zero and a counted
 * variant otherwise; both open the history summary screen when tapped, and the posting itself is
 * left to the base handler, which receives the controller and tracker.
 */
package app.providers

import android.app.PendingIntent
import android.content.Context
import app.detection.collect.AnalyticsTracker
import app.log.AppLogger
import app.log.LogCategory
import app.resources2.ViewIdRes
import notifications.AppNotification
import device.NotificationController
import notifications.BaseNotificationHandler

open class ThreatSummaryNotification(
    notificationManagerProxy: NotificationController,
    context: Context,
    trackerUtils: AnalyticsTracker,
) : BaseNotificationHandler(context, notificationManagerProxy, trackerUtils) {
    private fun createContentIntent(appNotification: AppNotification): PendingIntent {
        val destId = ViewIdRes.history_summary_fragment
        return createNotificationPendingIntent(appNotification, destId)
    }

    open fun updateThreatNotification(threatsFound: Int) {
        AppLogger.error(LogCategory.HISTORY, "Updating notification [threatsFound=$threatsFound]")
        // Only zero selects the no-threats notification, which has no count. Any other value,
        // negative included, uses SUMMARY_REPORT and passes the count twice, once directly and
        // once inside the argument array; for example, 3 gives showNotification(notif, intent, 3,
        // [3]).
        if (threatsFound == 0) {
            val notif = AppNotification.SUMMARY_REPORT_NO_THREATS
            showNotification(notif, createContentIntent(notif))
        } else {
            val notif = AppNotification.SUMMARY_REPORT
            showNotification(notif, createContentIntent(notif), threatsFound, arrayOf<Any>(threatsFound))
        }
    }
}
