/*
 * Shows threat emulation notifications for a downloaded file: one while it is scanned, one when it
 * is allowed and one when it is blocked. Each method logs, picks an AppNotification entry and
 * builds a PendingIntent. It then passes the file name as the message argument to the inherited
 * showNotification. The scanning and blocked notices open MainActivity with the
 * OPEN_MY_FILES_FRAGMENT extra set. The allowed notice opens the intent that the caller supplies.
 */
package app.obdelix.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.detection.collect.AnalyticsTracker
import app.logging.logError
import app.logging.logInfo
import app.log.LogCategory
import notifications.BaseNotificationHandler
import notifications.AppNotification
import app.policy.DownloadInfo
import com.obvoza.components.activities.MainActivity
import device.NotificationController

internal class ThreatProtectionNotificationSender(
    context: Context,
    notificationManagerProxy: NotificationController,
    trackerUtils: AnalyticsTracker
) :
    BaseNotificationHandler(context, notificationManagerProxy, trackerUtils) {

    /**
     * Request code and flags are left to the inherited createActivityPendingIntent, which is given
     * the notification along with the intent.
     */
    private fun createContentIntent(appNotification: AppNotification): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("OPEN_MY_FILES_FRAGMENT", true)
        }
        return createActivityPendingIntent(appNotification, intent)
    }

    fun showFileAllowedNotification(downloadInfo: DownloadInfo, openIntent: Intent) {
        try {
            logInfo(
                LogCategory.ONP_THREAT_EMULATION,
                "Showing file allowed notification: ${downloadInfo.filePath}"
            )
            val notification = AppNotification.TE_FILE_VERDICT_ALLOWED
            // The notification's ordinal is the request code. If openIntent matches an earlier one
            // apart from its extras, FLAG_UPDATE_CURRENT replaces that pending intent's extras,
            // and FLAG_IMMUTABLE keeps the receiver from changing it.
            val intent = PendingIntent.getActivity(
                context,
                notification.ordinal,
                openIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val messageArgs = arrayOf<Any>(downloadInfo.fileName)
            showNotification(
                notification,
                intent,
                messageArgs = messageArgs
            )
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so the caller carries on even when no notice
            // appears.
            logError(
                LogCategory.ONP_THREAT_EMULATION,
                "Failed to show file safe notification: ${downloadInfo.filePath}",
                e
            )
        }
    }

    /**
     * Unlike the allowed and blocked methods, this one has no try/catch, so an exception from
     * showNotification reaches the caller.
     */
    fun showFileScanningNotification(fileName: String) {
        logInfo(
            LogCategory.ONP_THREAT_EMULATION,
            "Showing file being scanned notification: $fileName"
        )
        val notification = AppNotification.TE_FILE_BEING_SCANNED
        val intent = createContentIntent(notification)
        val messageArgs = arrayOf<Any>(fileName)
        showNotification(
            notification,
            intent,
            messageArgs = messageArgs
        )
    }

    fun showFileBlockedNotification(downloadInfo: DownloadInfo) {
        try {
            logInfo(
                LogCategory.ONP_THREAT_EMULATION,
                "Showing file blocked notification: ${downloadInfo.filePath}"
            )
            val notification = AppNotification.TE_FILE_VERDICT_BLOCKED
            val intent = createContentIntent(notification)
            val messageArgs = arrayOf<Any>(downloadInfo.fileName)
            showNotification(
                notification,
                intent,
                messageArgs = messageArgs
            )
        } catch (e: Exception) {
            // Like the allowed path, this logs and swallows any failure instead of rethrowing it.
            logError(
                LogCategory.ONP_THREAT_EMULATION,
                "Failed to show file safe notification: ${downloadInfo.filePath}",
                e
            )
        }
    }

}
