package notifications

import android.content.Context
import android.content.Intent
import app.detection.collect.AnalyticsTracker
import device.NotificationController

/**
 * Tells the user that a newer app version is required; tapping it opens the install intent that
 * AppVersionManager builds (the store page, or the browser without one).
 */
class UpgradeNotifier(
    context: Context,
    notificationManagerProxy: NotificationController,
    trackerUtils: AnalyticsTracker,
) : BaseNotificationHandler(context, notificationManagerProxy, trackerUtils) {

    fun showUpgradeNotification(installIntent: Intent) {
        val notification = AppNotification.VERSION_UPDATE
        showNotification(notification, createActivityPendingIntent(notification, installIntent))
    }

    fun clearUpgradeNotification() = cancelNotification(AppNotification.VERSION_UPDATE)
}
