package notifications

import android.content.Context
import app.detection.collect.AnalyticsTracker
import device.NotificationController

/**
 * Tells the user that network protection blocked a site or a download; the blocked domain (and
 * the category) fill the message's arguments.
 */
class BlockNotifier(
    context: Context,
    notificationManagerProxy: NotificationController,
    trackerUtils: AnalyticsTracker,
) : BaseNotificationHandler(context, notificationManagerProxy, trackerUtils) {

    fun showBlackListBlock(domain: String?) = show(AppNotification.BLACKLIST_BLOCK, domain)

    fun showCategoryBlock(domain: String?, category: String?) = show(AppNotification.CATEGORY_BLOCK, domain, category)

    fun showZeroPhishingBlock(domain: String?) = show(AppNotification.ZERO_PHISHING_BLOCK, domain)

    fun showDownloadBlock(url: String?) = show(AppNotification.DOWNLOAD_BLOCK, url)

    fun clearBlockNotifications() {
        BLOCK_NOTIFICATIONS.forEach { cancelNotification(it) }
    }

    private fun show(notification: AppNotification, vararg args: String?) {
        showNotification(notification, messageArgs = args.map { it ?: "" }.toTypedArray())
    }

    companion object {
        private val BLOCK_NOTIFICATIONS = listOf(
            AppNotification.BLACKLIST_BLOCK,
            AppNotification.CATEGORY_BLOCK,
            AppNotification.ZERO_PHISHING_BLOCK,
            AppNotification.DOWNLOAD_BLOCK,
        )
    }
}
