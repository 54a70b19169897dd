package app.zaldefen

import app.security.DeviceRisk
import app.security.RootIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DevicePropertiesTest {
    private val properties = DeviceProperties()

    @Test
    fun entriesAreFoundByTheHashTheirReportsAreFiledUnder() {
        val heartbleed = properties.findEntry(DeviceRisk.HEARTBLEED.checksum)!!
        assertEquals("HEARTBLEED", heartbleed.key)
        assertEquals("TF_HB_OS", heartbleed.name)
        assertEquals(DeviceRisk.HEARTBLEED.checksum, heartbleed.threatId)
        val root = RootIndicator.values().first { it.key != null }
        assertEquals(root.key, properties.findEntry(root.checksum)!!.name)
        assertEquals("ADB_ENABLED",
            properties.findEntry("fcb89a2cd3c9ece949c13db6af204e849097c168c3373adf6c99cbe96e5278d6")!!.name)
        // constants without a key get no entry
        assertNull(properties.findEntry(null))
        assertFalse(properties.propertiesByKey.values.any { it.key == "APP_VERSION" })
    }

    @Test
    fun onlyTheOsVersionFactorsAreOsVersionRisks() {
        assertTrue(DeviceProperties.isOsVersionRisk("OS_VERSION_RISK_HIGH"))
        assertTrue(DeviceProperties.isOsVersionRisk("OUTDATED_OS_VERSION_ANDROID"))
        assertFalse(DeviceProperties.isOsVersionRisk("TF_HB_OS"))
    }
}
