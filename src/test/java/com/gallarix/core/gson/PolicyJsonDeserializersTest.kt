package com.gallarix.core.gson

import com.gallarix.core.policy.enums.PolicyItemType
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat2.ClientAction

@RunWith(RobolectricTestRunner::class)
class PolicyJsonDeserializersTest {
    private val gson = GsonBuilder()
        .registerTypeAdapter(PolicyItemType::class.java, PolicyItemTypeJsonDeserializer())
        .registerTypeAdapter(ClientAction::class.java, ThreatActionJsonDeserializer())
        .create()

    @Test
    fun policyItemTypeRoundTripsAndFallsBackToUnknown() {
        assertEquals(PolicyItemType.NETWORK_CERTIFICATE, gson.fromJson("\"network_certificate\"", PolicyItemType::class.java))
        assertEquals("\"binary\"", gson.toJson(PolicyItemType.BINARY))
        assertEquals(PolicyItemType.UNKNOWN, gson.fromJson("\"firmware\"", PolicyItemType::class.java))
    }

    @Test
    fun threatActionMatchesExactNamesElseNoOp() {
        assertEquals(ClientAction.START_VPN, gson.fromJson("\"START_VPN\"", ClientAction::class.java))
        assertEquals(ClientAction.NO_OP, gson.fromJson("\"start_vpn\"", ClientAction::class.java))
    }
}
