package notifications

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.navigation.NavDeepLinkBuilder
import app.detection.collect.AnalyticsTracker
import app.resources2.NavGraphRes
import com.obvoza.security.fox.R
import device.NotificationController

/**
 * Posts and cancels the app's notifications. A notification's ordinal is its id and the request
 * code of the intent it opens; that intent carries the ordinal under NOTIFICATION_CLICKED, which
 * BaseActivity reports.
 */
abstract class BaseNotificationHandler(
    protected val context: Context,
    private val notificationManagerProxy: NotificationController,
    private val trackerUtils: AnalyticsTracker,
) {

    /**
     * quantity picks the plural of a quantityMessage notification; messageArgs and templateArgs
     * fill the message's format arguments.
     */
    fun showNotification(
        notification: AppNotification,
        pendingIntent: PendingIntent? = null,
        quantity: Int? = null,
        messageArgs: Array<Any>? = null,
        templateArgs: Array<Any>? = null,
    ) {
        buildAndPostNotification(notification, pendingIntent, quantity, messageArgs ?: templateArgs)
    }

    fun buildAndPostNotification(
        notification: AppNotification,
        pendingIntent: PendingIntent?,
        quantity: Int? = null,
        contentArgs: Array<out Any>? = null,
        titleArgs: Array<out Any>? = null,
    ) {
        val resources = context.resources
        val args = contentArgs ?: emptyArray()
        val message = notification.content?.let { resources.getString(it, *args) }
            ?: if (notification.quantityMessage) {
                resources.getQuantityString(notification.message, quantity ?: 0, *args)
            } else {
                resources.getString(notification.message, *args)
            }
        val builder = notificationManagerProxy.createNotificationBuilder(notification.channel)
            .setSmallIcon(R.drawable.notification_small_icon)
            .setContentTitle(resources.getString(notification.title, *(titleArgs ?: emptyArray())))
            .setContentText(message)
            .setAutoCancel(true)
        notification.largeIcon?.let { BitmapFactory.decodeResource(resources, it) }?.let(builder::setLargeIcon)
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }
        notificationManagerProxy.postNotification(notification.ordinal, builder.build())
    }

    fun cancelNotification(notification: AppNotification) {
        notificationManagerProxy.cancelNotification(notification.ordinal)
    }

    fun createActivityPendingIntent(notification: AppNotification, intent: Intent): PendingIntent {
        intent.putExtra(NOTIFICATION_CLICKED, notification.ordinal)
        return PendingIntent.getActivity(context, notification.ordinal, intent, FLAGS)
    }

    /**
     * Opens the main screen's navigation graph at destinationId.
     */
    fun createNotificationPendingIntent(notification: AppNotification, destinationId: Int): PendingIntent {
        val stack = NavDeepLinkBuilder(context)
            .setComponentName(ComponentName(context, MAIN_ACTIVITY))
            .setGraph(NavGraphRes.main_nav_graph)
            .setDestination(destinationId)
            .createTaskStackBuilder()
        stack.editIntentAt(stack.intentCount - 1)?.putExtra(NOTIFICATION_CLICKED, notification.ordinal)
        return stack.getPendingIntent(notification.ordinal, FLAGS)!!
    }

    fun createNavigationDeepLinkPendingIntent(notification: AppNotification, destinationId: Int): PendingIntent =
        createNotificationPendingIntent(notification, destinationId)

    companion object {
        const val NOTIFICATION_CLICKED = "NOTIFICATION_CLICKED"
        private const val MAIN_ACTIVITY = "com.obvoza.components.activities.MainActivity"
        private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
}
