package notifications

import android.content.Context
import app.detection.collect.AnalyticsTracker
import app.resources2.ViewIdRes
import device.NotificationController

/**
 * Tells the user that a newly installed app, or an app whose threat factors changed (tfChange),
 * has notable threats in its full report; the app's name fills the message, and tapping it opens
 * the main screen. A later report replaces the one shown.
 */
class AppReportNotifier(
    context: Context,
    notificationManagerProxy: NotificationController,
    trackerUtils: AnalyticsTracker,
) : BaseNotificationHandler(context, notificationManagerProxy, trackerUtils) {

    fun updateAppReportNotification(appId: String, appName: String, tfChange: Boolean) {
        val notification = if (tfChange) AppNotification.APP_REPORT_TF_CHANGE else AppNotification.APP_REPORT_NEW_INSTALL
        cancelNotification(if (tfChange) AppNotification.APP_REPORT_NEW_INSTALL else AppNotification.APP_REPORT_TF_CHANGE)
        showNotification(
            notification,
            createNotificationPendingIntent(notification, ViewIdRes.main_screen_fragment),
            messageArgs = arrayOf(appName),
        )
    }
}
