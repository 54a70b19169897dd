package app.obdelix.ui

import org.junit.Assert.assertEquals
import org.junit.Test

class ProtectionModeTest {
    @Test
    fun findByValueMatchesServerNamesExactlyAndFallsBackToOff() {
        assertEquals(ProtectionMode.THREAT_EMULATION, ProtectionMode.findByValue("threat_emulation"))
        assertEquals(ProtectionMode.REPUTATION, ProtectionMode.findByValue("reputation"))
        assertEquals(ProtectionMode.OFF, ProtectionMode.findByValue("none"))
        assertEquals(ProtectionMode.OFF, ProtectionMode.findByValue("Reputation"))
        assertEquals(ProtectionMode.OFF, ProtectionMode.findByValue(null))
    }
}
