package app.factories

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionUtilsTest {
    @Test
    fun comparesDottedPartsAsNumbersAndIgnoresTheCurrentSuffix() {
        assertTrue(VersionUtils.isNewerVersion("5.2.1", "5.2.0"))
        assertTrue(VersionUtils.isNewerVersion("5.10", "5.9.7"))
        assertFalse(VersionUtils.isNewerVersion("5.2", "5.2.0-rc1"))
        assertFalse(VersionUtils.isNewerVersion("5.1.9", "5.2"))
    }

    @Test
    fun productionVersionIsTheFirstVersionNameProperty() {
        val json = """{"properties":{"version.name":["6.3.0","6.2.0"]}}"""
        assertEquals("6.3.0", VersionUtils.getProductionVersion(json))
    }
}
