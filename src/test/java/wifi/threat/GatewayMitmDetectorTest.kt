package wifi.threat

import com.gallarix.core.device.properties.model.DeviceProperty
import device.DeviceSupport
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GatewayMitmDetectorTest {
    private val detector = GatewayMitmDetector(null, null, null, null,
        DeviceSupport(null, null, null, null, null, null, null, null, null))

    @Test
    fun onlyAnEnabledMitmPropertyMakesTheGatewaySuspicious() {
        assertFalse(detector.hasSuspiciousGateway(listOf(
            DeviceProperty("ArpPoisoning", false, null), DeviceProperty("Rooted", true, null))))
        assertTrue(detector.hasSuspiciousGateway(listOf(DeviceProperty("SSLStripping", true, null))))
    }
}
