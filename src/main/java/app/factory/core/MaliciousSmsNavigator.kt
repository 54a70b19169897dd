/*
 * Shows the malicious SMS notification, attaching a pending intent built for that same
 * notification type and the threat center fragment destination id.
 */
package app.factory.core

import android.content.Context
import app.detection.collect.AnalyticsTracker
import com.obvoza.security.fox.R
import device.NotificationController
import notifications.BaseNotificationHandler
import notifications.AppNotification

class MaliciousSmsNavigator(context: Context,
                                    notificationManagerProxy: NotificationController,
                                    trackerUtils: AnalyticsTracker):
    BaseNotificationHandler(context, notificationManagerProxy, trackerUtils) {

    //Display a navigational notification
    fun showQuaneBex() {
        // The same AppNotification value is passed both as the notification to show and to the
        // pending intent builder.
        showNotification(
            AppNotification.MALICIOUS_SMS,
            createNavigationDeepLinkPendingIntent(
                AppNotification.MALICIOUS_SMS,
                R.id.threat_center_fragment
            )
        )
    }
}
