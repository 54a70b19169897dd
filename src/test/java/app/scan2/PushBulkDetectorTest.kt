package app.scan2

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.events.SettingsStore
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import crypto.StringCipher
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PushBulkDetectorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("bulk", Context.MODE_PRIVATE), AES256Cipher(null), plain)

    @Test
    fun morePushesThanTheThresholdAreBulkUntilAQuietInterval() {
        settings.putInt(SettingsStore.CounterKey.BULK_COUNT_THRESHOLD, 2)
        val detector = PushBulkDetector(settings, Handler(Looper.getMainLooper()))
        repeat(2) { detector.onPushEvent() }
        assertFalse(detector.isPushBulkMode)
        detector.onPushEvent()
        assertTrue(detector.isPushBulkMode)
        // each push restarts the quiet interval
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS)
        detector.onPushEvent()
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS)
        assertTrue(detector.isPushBulkMode)
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        assertFalse(detector.isPushBulkMode)
    }
}
