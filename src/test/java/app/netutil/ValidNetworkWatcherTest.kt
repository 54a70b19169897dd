package app.netutil

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ValidNetworkWatcherTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun theFallbackCheckFindsTheActiveNetworkAndTellsTheListenerOnce() {
        ContextHolder.setAppContext(context)
        var told = 0
        val watcher = ValidNetworkWatcher2 { told++ }
        watcher.startWatching(context)
        watcher.startWatching(context)
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS)
        assertEquals(0, told)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(1, told)
        assertFalse(watcher.scheduler.started.get())
    }

    @Test
    fun aStoppedWatcherTellsNobody() {
        ContextHolder.setAppContext(context)
        var told = 0
        val watcher = ValidNetworkWatcher { told++ }
        watcher.startWatching(context)
        watcher.stopWatching(context)
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
        assertEquals(0, told)
    }
}
