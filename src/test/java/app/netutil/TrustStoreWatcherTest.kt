package app.netutil

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TrustStoreWatcherTest {
    @Test
    fun aTrustStoreChangeRunsTheCallback() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val ran = CountDownLatch(1)
        assertTrue(TrustStoreWatcher.register(context) { ran.countDown() })
        context.sendBroadcast(Intent("android.security.action.TRUST_STORE_CHANGED"))
        ShadowLooper.idleMainLooper()
        assertTrue(ran.await(5, TimeUnit.SECONDS))
    }
}
