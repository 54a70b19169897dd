package com.gallarix.core.model.policy

import com.gallarix.core.model.PolicyMitigationModel
import com.gallarix.core.policy.enums.RiskLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat2.ClientAction

@RunWith(RobolectricTestRunner::class)
class PolicyMitigationItemTest {
    @Test
    fun storedActionListsParseBackSkippingEmptyAndUnknownNames() {
        val model = PolicyMitigationModel().apply {
            name = "ROOTED"
            riskLevel = RiskLevel.HI
            actionsOn = "START_VPN,,BOGUS,SHOW_MALWARE_ALERT"
            actionsOff = null
        }
        val item = PolicyMitigationItem(model)
        assertEquals(listOf(ClientAction.START_VPN, ClientAction.SHOW_MALWARE_ALERT), item.actionsOn)
        assertEquals(emptyList<ClientAction>(), item.actionsOff)
        assertEquals("START_VPN,SHOW_MALWARE_ALERT", item.actionsOnString)
    }

    @Test
    fun higherRiskSortsFirst() {
        val low = PolicyMitigationItem("a", RiskLevel.LW, null, null, null)
        val high = PolicyMitigationItem("b", RiskLevel.HI, null, null, null)
        assertEquals(listOf(high, low), listOf(low, high).sorted())
        assertTrue(high.compareTo(null) > 0)
    }
}
