package com.obvoza.vpn.sase

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.detection.collect.AnalyticsTracker
import app.auth.state.AuthState
import app.vpn.notify.NotificationArguments
import app.vpn.notify.VpnNotificationManager
import com.obvoza.security.fox.R
import device.NotificationController
import notifications.AppNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class VpnStatusNotifierTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val manager = context.getSystemService(NotificationManager::class.java)
    private val controller = NotificationController(context, manager).apply { updateNotificationChannels() }
    private val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, _, _ -> null } as AnalyticsTracker
    private val notifier = VpnStatusNotifier(context, controller, tracker)
    private val id = AppNotification.SASE_VPN_STATE.ordinal

    @Test
    fun stateIsShownWithItsContentThenDismissed() {
        notifier.onShow(NotificationArguments(arrayOf("connected"), R.string.tap_to_secure_device, emptyArray(), null))
        val posted = shadowOf(manager).getNotification(id)
        assertEquals(context.getString(R.string.tap_to_secure_device), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        notifier.onDismiss()
        assertNull(shadowOf(manager).getNotification(id))
    }

    @Test
    fun theTitleShowsTheVpnState() {
        val vpnNotification = VpnNotificationManager(context, notifier)
        for ((state, status) in listOf(AuthState.Authenticated to R.string.connect_connected_status, AuthState.Loading to R.string.connect_connecting_status)) {
            vpnNotification.show(state, isAlwaysOn = false, network = null)
            val title = shadowOf(manager).getNotification(id).extras.getCharSequence(Notification.EXTRA_TITLE).toString()
            assertEquals(context.getString(R.string.connect_status_text, context.getString(status)), title)
        }
    }
}
