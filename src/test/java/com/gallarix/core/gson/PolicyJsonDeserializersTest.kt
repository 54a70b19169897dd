package com.gallarix.core.gson

import com.gallarix.core.model.policy.PolicyGroupItem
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
        .registerTypeAdapter(PolicyGroupItem::class.java, PolicyGroupItemJsonDeserializer())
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

    @Test
    fun policyGroupTakesItsNameFromTheKey() {
        val group = gson.fromJson("{\"main\":{\"summary\":\"Main threats\"}}", PolicyGroupItem::class.java)
        assertEquals("main", group.name)
        assertEquals("Main threats", group.summary)
        assertEquals("{\"main\":{\"summary\":\"Main threats\"}}", gson.toJson(group))
    }
}
