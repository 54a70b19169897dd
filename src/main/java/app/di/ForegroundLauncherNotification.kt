package app.di

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.detection.collect.AnalyticsTracker
import device.NotificationController
import notifications.BaseNotificationHandler
import notifications.AppNotification

/**
 * Handles the FOREGROUND_SERVICE_LAUNCHER notification, through which the foreground service
 * can be started from the notification.
 */
class ForegroundLauncherNotification(context: Context, notificationManagerProxy: NotificationController, trackerUtils: AnalyticsTracker) :
    BaseNotificationHandler(context, notificationManagerProxy, trackerUtils) {


    /**
     * Cancels launcher notification
     */
    fun notifyLauncherNotification() {
        // Cancels rather than posts; called once the service has started, so the launcher prompt
        // goes away.
        cancelNotification(AppNotification.FOREGROUND_SERVICE_LAUNCHER)
    }

    /**
     * Shows a notification that starts the foreground service through the given intent.
     */
    fun notifyWithIntent(intent: Intent) {
        val notificationType = AppNotification.FOREGROUND_SERVICE_LAUNCHER
        // The type's ordinal is the request code; FLAG_UPDATE_CURRENT puts this intent's extras
        // into a matching existing PendingIntent.
        showNotification(notificationType, PendingIntent.getForegroundService(context, notificationType.ordinal, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }


}
