package notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.detection.collect.AnalyticsTracker
import com.obvoza.security.fox.R
import device.NotificationController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AppReportNotifierTest {
    @Test
    fun aThreatFactorChangeReplacesTheNewInstallReport() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(NotificationManager::class.java)
        val controller = NotificationController(context, manager).apply { updateNotificationChannels() }
        val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, _, _ -> null } as AnalyticsTracker
        val notifier = AppReportNotifier(context, controller, tracker)

        notifier.updateAppReportNotification("app-1", "Some App", tfChange = false)
        notifier.updateAppReportNotification("app-1", "Some App", tfChange = true)

        assertNull(shadowOf(manager).getNotification(AppNotification.APP_REPORT_NEW_INSTALL.ordinal))
        val shown = shadowOf(manager).getNotification(AppNotification.APP_REPORT_TF_CHANGE.ordinal)
        assertEquals(context.getString(R.string.full_app_report_tf_change_notification_title),
            shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }
}
