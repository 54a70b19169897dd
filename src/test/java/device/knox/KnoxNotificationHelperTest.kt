package device.knox

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.detection.collect.AnalyticsTracker
import device.NotificationController
import java.lang.reflect.Proxy
import notifications.AppNotification
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KnoxNotificationHelperTest {
    @Test
    fun theBlockedAppNotificationNamesTheApp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(NotificationManager::class.java)
        val controller = NotificationController(context, manager).apply { updateNotificationChannels() }
        val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, _, _ -> null } as AnalyticsTracker

        KnoxNotificationHelper(context, controller, tracker).showBlockedNotification("Some App", isMalware = true)

        val shown = shadowOf(manager).getNotification(AppNotification.MALWARE_BLOCKED_BY_KNOX.ordinal)
        val text = shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        assertTrue(text, text.endsWith("Some App"))
    }
}
