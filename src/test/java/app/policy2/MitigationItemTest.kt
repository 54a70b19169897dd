package app.policy2

import com.gallarix.core.policy.enums.RiskLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat2.ClientAction

@RunWith(RobolectricTestRunner::class)
class MitigationItemTest {
    @Test
    fun storedActionTextBecomesKnownActionsAndUnknownOnesAreSkipped() {
        val row = detection.MitigationItem(1L, "root", RiskLevel.HI, "START_VPN,,NO_OP, NO_OP,BOGUS", null, "device")
        val item = MitigationItem(row)
        assertEquals(listOf(ClientAction.START_VPN, ClientAction.NO_OP), item.actionsOn)
        assertEquals(emptyList<ClientAction>(), item.actionsOff)
        assertEquals("START_VPN,NO_OP", item.actionsOnText)
    }

    @Test
    fun higherRiskSortsFirstAndNullLast() {
        val high = MitigationItem(detection.MitigationItem(1L, "a", RiskLevel.HI, null, null, null))
        val low = MitigationItem(detection.MitigationItem(2L, "b", RiskLevel.NN, null, null, null))
        assertEquals(listOf(high, low), listOf(low, high).sorted())
        assertTrue(high.compareTo(null) > 0)
    }
}
