package com.obvoza.vpn.sase

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.detection.collect.AnalyticsTracker
import app.vpn.notify.NotificationArguments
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
    @Test
    fun stateIsShownWithItsContentThenDismissed() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(NotificationManager::class.java)
        val controller = NotificationController(context, manager).apply { updateNotificationChannels() }
        val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, _, _ -> null } as AnalyticsTracker
        val notifier = VpnStatusNotifier(context, controller, tracker)
        val id = AppNotification.SASE_VPN_STATE.ordinal

        notifier.onShow(NotificationArguments(emptyArray(), R.string.tap_to_secure_device, emptyArray(), null))
        val posted = shadowOf(manager).getNotification(id)
        assertEquals(context.getString(R.string.tap_to_secure_device), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        notifier.onDismiss()
        assertNull(shadowOf(manager).getNotification(id))
    }
}
