package app.yubikey

import com.yubico.yubikit.core.Version
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class YubiKeyFeatureTest {
    private class Applet(private val version: Version) : YubiKeyApplet<Applet>() {
        override fun getVersion() = version
        override fun close() {}
    }

    private val feature = YubiKeyFeature.MinVersionFeature<Applet>("PIN policy", 4, 3, 0)

    @Test
    fun featureNeedsItsMinimumFirmwareUnlessTheMajorVersionIsUnknown() {
        assertTrue(Applet(Version(4, 3, 0)).supportsFeature(feature))
        assertTrue(Applet(Version(5, 0, 0)).supportsFeature(feature))
        assertTrue(Applet(Version(0, 0, 1)).supportsFeature(feature))
        assertFalse(Applet(Version(4, 2, 9)).supportsFeature(feature))
        assertThrows(UnsupportedOperationException::class.java) {
            Applet(Version(4, 2, 9)).requireFeature(feature)
        }
    }
}
