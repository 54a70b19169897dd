package com.obvoza.components.activities.notification

import app.detection.collect.AnalyticsTracker
import com.obvoza.components.ObvozaApplication
import device.NotificationController
import javax.inject.Inject
import service.VpnNotificationListener

/**
 * The app's notification listener: snoozes the system's VPN notification, with the app graph's
 * notification controller and tracker injected when the system creates it.
 */
class NotificationBlockListener : VpnNotificationListener() {

    @Inject
    lateinit var notificationManagerProxy: NotificationController

    @Inject
    lateinit var trackerUtils: AnalyticsTracker

    override fun onCreate() {
        (applicationContext as ObvozaApplication).sbmComponent.inject(this)
        VpnNotificationListener.setVpnTitle(notificationManagerProxy.vpnTitle)
        super.onCreate()
    }
}
