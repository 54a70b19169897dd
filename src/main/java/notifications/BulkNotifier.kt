package notifications

import android.content.Context
import app.detection.collect.AnalyticsTracker
import app.resources2.ViewIdRes
import app.scan2.BulkListener
import device.NotificationController

/**
 * BulkDetector's listener: many apps installed or changed at once get one notification instead of
 * one each; it goes away when the burst is over.
 */
class BulkNotifier(
    context: Context,
    notificationManagerProxy: NotificationController,
    trackerUtils: AnalyticsTracker,
) : BaseNotificationHandler(context, notificationManagerProxy, trackerUtils), BulkListener {

    override fun onBulkDetected() {
        val notification = AppNotification.BULK_DETECTED
        showNotification(notification, createNotificationPendingIntent(notification, ViewIdRes.main_screen_fragment))
    }

    override fun onBulkReset() = cancelNotification(AppNotification.BULK_DETECTED)
}
