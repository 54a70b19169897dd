/*
 * Shows the notification for an app that Knox stopped from starting. The malware flag picks one of
 * two notification kinds, and the app label is passed as the only template argument to the base
 * class's showNotification.
 */
package device.knox

import notifications.AppNotification
import android.content.Context
import app.detection.collect.AnalyticsTracker
import app.log.LogCategory
import app.logging.logInfo
import device.NotificationController
import notifications.BaseNotificationHandler

class KnoxNotificationHelper(
    context: Context,
    notificationManagerProxy: NotificationController,
    trackerUtils: AnalyticsTracker,
) : BaseNotificationHandler(context, notificationManagerProxy, trackerUtils) {

    fun showBlockedNotification(applicationLabel: String, isMalware: Boolean) {
        logInfo(
            LogCategory.KNOX,
            "Showing application blocked by Knox notification [applicationLabel=$applicationLabel, isMalware=$isMalware]",
        )

        val appNotification =
            if (isMalware) AppNotification.MALWARE_BLOCKED_BY_KNOX else AppNotification.APPLICATION_BLOCKED_BY_KNOX

        // The label is the sole template argument, so both notification kinds receive the same
        // single value.
        showNotification(appNotification, templateArgs = arrayOf(applicationLabel))
    }
}
