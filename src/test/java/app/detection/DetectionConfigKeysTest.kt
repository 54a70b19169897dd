package app.detection

import androidx.test.core.app.ApplicationProvider
import com.velrino.odd.OnDeviceDetection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetectionConfigKeysTest {
    /** The detection engine with its native library replaced by a config string (the device's part). */
    private class Engine(var config: String) : OnDeviceDetection(ApplicationProvider.getApplicationContext(), null, null) {
        var reads = 0
        override fun loadLibrary() {}
        override fun readNativeString(): String { reads++; return config }
    }

    private val full = """{"encryptionKey":"e","knoxDevelopmentKey":"kd","knoxStandardKey":"ks","googleEmmClientId":"g",
        "logsPassword":"l","reportProblemsApiKey":"r","reportProblemsZipPassword":"z"}"""

    @Test
    fun keysAreReadOnceAndTheCipherKeyIsTheEncryptionKey() {
        val engine = Engine(full)
        val keys = DetectionConfigKeys(engine)
        keys.validateAll()
        assertEquals("e", keys.secretKey)
        assertEquals("ks", keys.knoxKey)
        assertEquals(1, engine.reads)
    }

    @Test
    fun anEmptyKeyFailsValidationAndAnUnreadableConfigIsReadAgain() {
        val missing = DetectionConfigKeys(Engine(full.replace("\"kd\"", "\"\"")))
        assertEquals("knoxDevelopmentKey is empty", assertThrows(IllegalStateException::class.java) { missing.validateAll() }.message)

        val engine = Engine("")
        val keys = DetectionConfigKeys(engine)
        assertThrows(NullPointerException::class.java) { keys.secretKey }
        engine.config = full
        assertEquals("e", keys.secretKey)
        assertEquals(2, engine.reads)
    }
}
