package notifications

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.detection.collect.AnalyticsTracker
import device.NotificationController
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BulkNotifierTest {
    @Test
    fun aBurstShowsOneNotificationUntilItIsOver() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(NotificationManager::class.java)
        val controller = NotificationController(context, manager).apply { updateNotificationChannels() }
        val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, _, _ -> null } as AnalyticsTracker
        val notifier = BulkNotifier(context, controller, tracker)
        val id = AppNotification.BULK_DETECTED.ordinal

        notifier.onBulkDetected()
        assertNotNull(shadowOf(manager).getNotification(id))

        notifier.onBulkReset()
        assertNull(shadowOf(manager).getNotification(id))
    }
}
