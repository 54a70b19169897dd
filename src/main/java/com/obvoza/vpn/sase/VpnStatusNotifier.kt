/*
 * Posts and cancels a single SASE VPN status notification through the inherited notification
 * handler. onShow copies the content resource and large icon from its arguments onto the
 * SASE_VPN_STATE entry. It then posts that entry with a tap intent from createContentIntent.
 * onDismiss cancels the same entry, so at most one such notification is managed here.
 */
package com.obvoza.vpn.sase

import androidx.navigation.NavDeepLinkBuilder

import android.app.PendingIntent
import android.content.Context

import app.detection.collect.AnalyticsTracker
import app.log.LogCategory
import app.logging.logInfo
import app.res.ViewIds
import app.resources2.NavGraphRes
import app.vpn.notify.NotificationArguments
import app.vpn.notify.NotificationCallback

import com.obvoza.components.activities.MainActivity

import device.NotificationController

import notifications.BaseNotificationHandler

import notifications.AppNotification

class VpnStatusNotifier(context: Context,
                        private val notificationManagerProxy: NotificationController,
                        private val trackerUtils: AnalyticsTracker

) : BaseNotificationHandler(context, notificationManagerProxy, trackerUtils), NotificationCallback {

    override fun onDismiss() {
        cancelNotification(AppNotification.SASE_VPN_STATE)
    }

    override fun onShow(notificationArgs: NotificationArguments) {
        logInfo(LogCategory.ONP_PRIVATE_ACCESS_VPN, "Showing Connect VPN status notification")
        // The SASE_VPN_STATE entry is changed in place, so the content and icon from the latest
        // call stay on it until overwritten.
        AppNotification.SASE_VPN_STATE.content = notificationArgs.contentResId
        AppNotification.SASE_VPN_STATE.largeIcon = notificationArgs.largeIcon
         buildAndPostNotification(
                AppNotification.SASE_VPN_STATE,
                createContentIntent(),
                contentArgs = notificationArgs.contentArgs, titleArgs = notificationArgs.titleArgs
            )
    }

    /**
     * Builds a deep-link PendingIntent that opens MainActivity on the main navigation graph at the
     * p81_nav_graph destination.
     */
    fun createContentIntent(): PendingIntent {
        return NavDeepLinkBuilder(context)
            .setComponentName(MainActivity::class.java)
            .setGraph(NavGraphRes.main_nav_graph)
            .setDestination(ViewIds.p81_nav_graph).createPendingIntent()
    }

}
