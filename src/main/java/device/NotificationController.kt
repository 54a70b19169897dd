/*
 * Wraps the platform NotificationManager to register every NotificationChannelType as a channel,
 * delete retired channel ids, post and cancel notifications, and report which channels the user
 * has turned off. describeChannel and isChannelEnabled look up each channel by its id on the
 * manager, so updateNotificationChannels should have created them first. Posting checks the
 * app-wide notification switch before handing anything to the manager, and getDiagnostics joins
 * the per-channel report with the system VPN title.
 */
package device

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import app.logging.logDebug
import app.logging.logInfo
import app.logging.logWarning
import com.obvoza.security.fox.R
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.log.LogCategory
import notifications.NotificationChannelType

class NotificationController(
    private val context: Context,
    private val notificationManager: NotificationManager
) {
    companion object {

        /**
         * Reports a channel as Disabled only when its importance is IMPORTANCE_NONE; unlike
         * isChannelEnabled, it ignores the app-wide notification switch.
         */
        fun describeChannel(
            controller: NotificationController,
            channel: NotificationChannelType
        ): CharSequence {
            val platformChannel =
                controller.notificationManager.getNotificationChannel(channel.channelId)
            val enabledString =
                if (platformChannel.importance == NotificationManager.IMPORTANCE_NONE)
                    "Disabled"
                else
                    "Enabled"
            return "\t${channel.name}: $enabledString"
        }
    }

    val areNotificationsEnabled: Boolean
        get() = NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun createNotificationBuilder(channel: NotificationChannelType) =
        NotificationCompat.Builder(context, channel.channelId)

    fun cancelNotification(notificationId: Int) {
        notificationManager.cancel(notificationId)
    }

    fun updateNotificationChannels() {
        val channels = NotificationChannelType.values()
        logInfo(
            LogCategory.NOTIFICATIONS, "Configuring notification channels: ${channels.contentToString()}"
        )

        // Re-creating an existing channel id keeps the importance the user chose, so repeated
        // calls do not undo the user's settings.
        notificationManager.createNotificationChannels(channels.map { it.toNotificationChannel(context) })

        val obsoleteChannelIds = NotificationChannelType.obsoleteChannelIds()
        logInfo(
            LogCategory.NOTIFICATIONS, "Deleting notification channels: ${obsoleteChannelIds.contentToString()}"
        )

        for (channelId in obsoleteChannelIds) {
            notificationManager.deleteNotificationChannel(channelId)
        }
    }

    fun describeChannels(): String {
        var returnString = ""
        // Gives one tab-indented line per channel, joined by newlines with no trailing newline, so
        // two channels give "\tA: Enabled\n\tB: Disabled".
        NotificationChannelType.values().joinToString(separator = "\n") {
            describeChannel(
                this,
                it
            )
        }.apply { returnString += this }
        return returnString
    }

    fun getDiagnostics(): String =
        describeChannels() + "\n" + vpnTitle

    // System string "vpn_title_long" of the android package, formatted with the app name
    val vpnTitle: String
        get() {
            return Resources.getSystem().getString(
                context.resources.getIdentifier("vpn_title_long", "string", "android"),
                context.getString(R.string.app_name)
            )
        }

    fun isChannelEnabled(channel: NotificationChannelType): Boolean {
        val channelImportance =
            notificationManager.getNotificationChannel(channel.channelId).importance
        val channelEnabled = channelImportance != NotificationManager.IMPORTANCE_NONE
        logDebug(
            LogCategory.NOTIFICATIONS, "Channel $channel enabled: $channelEnabled [channelImportance=$channelImportance]"
        )
        // A channel counts as enabled only if its own importance is not IMPORTANCE_NONE and
        // notifications are also on for the whole app.
        return channelEnabled && areNotificationsEnabled
    }

    fun postNotification(notificationId: Int, notification: Notification) {
        // When the app-wide switch is off, the notification is dropped with a warning and is not
        // kept for later.
        if (areNotificationsEnabled) {
            notificationManager.notify(notificationId, notification)
        } else {
            logWarning(LogCategory.NOTIFICATIONS, "User disabled notifications!")
        }
    }
}
