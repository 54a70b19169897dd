package notifications

import android.content.Context
import app.detection.collect.AnalyticsTracker
import app.resources2.ViewIdRes
import com.obvoza.security.fox.R
import device.NotificationController
import org.json.JSONObject

/**
 * Posts a notification whose title and text come from the server, not from the app's resources:
 * a push of the custom type, or the welcome message configured for the device. Tapping it opens
 * the main navigation graph at the given destination.
 */
class CustomNotifier(
    context: Context,
    private val notificationManagerProxy: NotificationController,
    trackerUtils: AnalyticsTracker,
) : BaseNotificationHandler(context, notificationManagerProxy, trackerUtils) {

    fun showCustomNotification(title: String, text: String, destinationId: Int) {
        val notification = AppNotification.CUSTOM_MESSAGE
        val builder = notificationManagerProxy.createNotificationBuilder(notification.channel)
            .setSmallIcon(R.drawable.notification_small_icon)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(createNotificationPendingIntent(notification, destinationId))
        notificationManagerProxy.postNotification(notification.ordinal, builder.build())
    }

    /**
     * The push's data is a JSON object with the notification's "title" and "text"; it opens the
     * main screen. Malformed data throws, and the push handler logs it.
     */
    fun showCustomNotificationFromJson(json: String) {
        val message = JSONObject(json)
        showCustomNotification(message.getString("title"), message.getString("text"), ViewIdRes.main_screen_fragment)
    }
}
