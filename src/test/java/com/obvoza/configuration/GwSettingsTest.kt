package com.obvoza.configuration

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GwSettingsTest {
    @Test
    fun registrationNeedsServerAndDeviceIdAndTheSchemeFallsBackToHttps() {
        val parsed = Gson().fromJson("""{"uploadServer":"gw.example","http":null}""", GwSettings::class.java)
        assertEquals("https", parsed.getScheme())
        assertFalse(parsed.isRegistered())
        val registered = GwSettings("gw.example", "http", "hash-1")
        assertTrue(registered.isRegistered())
        assertEquals("http", registered.getScheme())
        assertFalse(registered.toString().contains("hash-1"))
        assertEquals("other.example", registered.withUploadServer("other.example").uploadServer)
    }
}
