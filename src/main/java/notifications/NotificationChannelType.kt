package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.obvoza.security.fox.R

/**
 * The notification channels the app registers, each with its id, its shown title and description,
 * and its importance.
 */
enum class NotificationChannelType(
    val channelId: String,
    private val titleRes: Int,
    private val descriptionRes: Int,
    private val importance: Int
) {
    BACKGROUND_SERVICES(
        "background_services",
        R.string.background_services_channel_title,
        R.string.background_services_channel_description,
        NotificationManager.IMPORTANCE_LOW
    ),
    APP_REPORT(
        "app_report",
        R.string.app_report_channel_title,
        R.string.app_report_channel_description,
        NotificationManager.IMPORTANCE_HIGH
    ),
    SUMMARY_REPORT(
        "summary_report",
        R.string.summary_report_channel_title,
        R.string.summary_report_channel_description,
        NotificationManager.IMPORTANCE_DEFAULT
    );

    fun toNotificationChannel(context: Context): NotificationChannel =
        NotificationChannel(channelId, context.getString(titleRes), importance).apply {
            description = context.getString(descriptionRes)
        }

    companion object {
        /**
         * Channels the app no longer posts to: the platform's default "miscellaneous" channel.
         */
        fun obsoleteChannelIds(): Array<String> = arrayOf(NotificationChannel.DEFAULT_CHANNEL_ID)
    }
}
