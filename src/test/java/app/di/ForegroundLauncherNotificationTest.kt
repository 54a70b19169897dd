package app.di

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.detection.collect.AnalyticsTracker
import com.obvoza.security.fox.R
import device.NotificationController
import notifications.AppNotification
import notifications.NotificationChannelType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ForegroundLauncherNotificationTest {
    @Test
    fun launcherNotificationIsPostedOnItsChannelThenCancelled() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(NotificationManager::class.java)
        val controller = NotificationController(context, manager)
        controller.updateNotificationChannels()
        val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, _, _ -> null } as AnalyticsTracker
        val notifier = ForegroundLauncherNotification(context, controller, tracker)
        val id = AppNotification.FOREGROUND_SERVICE_LAUNCHER.ordinal

        notifier.notifyWithIntent(Intent("start"))
        val posted = shadowOf(manager).getNotification(id)
        assertEquals(NotificationChannelType.BACKGROUND_SERVICES.channelId, posted.channelId)
        assertEquals(context.getString(R.string.tap_to_secure_device), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        notifier.notifyLauncherNotification()
        assertNull(shadowOf(manager).getNotification(id))
    }
}
