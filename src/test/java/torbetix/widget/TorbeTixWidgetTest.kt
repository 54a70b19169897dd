package torbetix.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.obvoza.torbetix.bl.TorbeTixReceiverActivity
import com.obvoza.torbetix.widget.TorbeTixWidgetReceiver
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TorbeTixWidgetTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun clickable(view: View): View? = if (view.hasOnClickListeners()) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it)) } }

    @Test
    fun theWidgetRendersAndItsTapOpensTheLinkScanningReceiver() {
        // a launcher places the widget and asks its receiver for an update
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val provider = ComponentName(context, TorbeTixWidgetReceiver::class.java)
        manager.addBoundWidget(7, AppWidgetProviderInfo().apply { this.provider = provider })
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))

        // Glance composes in a WorkManager session on the main thread, with frame delays
        val end = System.currentTimeMillis() + 20_000
        while (manager.getViewFor(7) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        clickable(manager.getViewFor(7))!!.performClick()
        assertEquals(TorbeTixReceiverActivity::class.java.name, shadowOf(context).nextStartedActivity?.component?.className)
    }
}
