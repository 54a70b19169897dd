package com.velrino.ato.model

import com.google.gson.internal.LinkedTreeMap
import com.velrino.ato.interfaces.ATOLogger
import com.velrino.ato.model.json.BasicActivityData
import com.velrino.ato.singleton.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AtoParsersTest {
    private val logged = mutableListOf<String>()

    @Before
    fun installLogger() {
        Logger.Instance.logger = object : ATOLogger {
            override fun log(priority: Int, vararg msg: String) {
                logged += msg.joinToString()
            }
        }
    }

    private fun activity(data: Map<String, String>, deviceClass: String?) = BasicActivityData(
        "a1", "u@example.com", 5L, "LOGIN", "title", "s1", "s2", null, null, deviceClass,
        LinkedTreeMap<String, String>().apply { putAll(data) }
    )

    @Test
    fun loginActivityNeedsStatusAndDefaultsDeviceClass() {
        val parsed = LoginActivityParser.parseLoginActivity(activity(mapOf("login_status" to "SUCCEEDED"), null))!!
        assertEquals("a1", parsed.activityId)
        assertEquals("UNKNOWN", parsed.deviceClass)
        assertEquals(ATOLoginActivityStatus.SUCCEEDED, parsed.loginStatus)

        assertNull(LoginActivityParser.parseLoginActivity(activity(emptyMap(), "PHONE")))
        assertTrue(logged.any { it.contains("parseLoginActivity") })
    }

    @Test
    fun registerDeviceParsingNeverThrows() {
        assertTrue(RegisterDeviceParser.parseRegisterDevice("not json").isEmpty())
        assertTrue(logged.any { it.contains("parseRegisterDevice") })
    }

    @Test
    fun activityTypeNamesMapBothWays() {
        assertEquals(ATOActivityType.LOGIN, ATOActivityType.convertStringToActivityType("LOGIN"))
        assertEquals(ATOActivityType.UNKNOWN, ATOActivityType.convertStringToActivityType("login"))
        assertEquals("", ATOActivityType.convertingToString(ATOActivityType.UNKNOWN))
    }
}
