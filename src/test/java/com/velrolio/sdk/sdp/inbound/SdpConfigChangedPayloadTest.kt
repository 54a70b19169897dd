package com.velrolio.sdk.sdp.inbound

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SdpConfigChangedPayloadTest {
    @Test
    fun settingsAreReadUnderTheirWireKeysAndAbsentOnesStayNull() {
        val payload = Gson().fromJson(
            """{"all":{"vpnAlwaysOn":{"value":true},"killSwitch":{"value":false}}}""",
            SdpConfigChangedPayload::class.java
        )
        assertEquals(true, payload.all!!.vpnAlwaysOn!!.value)
        assertEquals(false, payload.all!!.killSwitch!!.value)
        assertNull(payload.all!!.autoLogout)
        assertNull(payload.android)
    }
}
