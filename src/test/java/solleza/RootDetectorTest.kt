package solleza

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.detection.collect.RootStatus
import app.events.SettingsStore
import app.prefs2.AppSettings
import com.gallarix.common.scan.AppScanStatus
import com.gallarix.core.common.utils.AES256Cipher
import com.gallarix.core.gson.GsonUtils
import crypto.StringCipher
import detection.RootDetectionCause
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RootDetectorTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("rd", Context.MODE_PRIVATE),
        AES256Cipher { "0123456789abcdef0123456789abcdef" }, plain)
    private val store = LogWriter(settings, null)
    private val detector = RootDetector(settings, null, store, GsonUtils())

    private fun step(suFile: Boolean, mountChanged: Boolean = false) = detector.updateRootState(RootDetectionCause(),
        AppScanStatus().apply { isSuspicious = suFile }, mountChanged).let { it.first to it.second }

    @Test
    fun anSuFileRootsTheDeviceUntilItGoesAndThenTheStateStaysUntilAReset() {
        assertEquals(false to false, step(suFile = false))
        assertEquals(true to false, step(suFile = true))
        assertEquals(RootStatus.RootedCommunity, store.rootStatus)
        assertEquals(false to true, step(suFile = false))
        assertEquals(false to true, step(suFile = true))
        assertEquals(RootStatus.RootedNonCommunity, store.rootStatus)

        settings.putBoolean(SettingsStore.BooleanKey.PARTITION_WRITABLE, true)
        detector.resetRootStateSelectively(RootDetectionCause(), false, false, true, false, false, false, false)
        assertEquals(RootStatus.Normal, store.rootStatus)
        assertFalse(settings.getBoolean(SettingsStore.BooleanKey.PARTITION_WRITABLE))
        assertEquals(false to true, step(suFile = false, mountChanged = true))
    }
}
