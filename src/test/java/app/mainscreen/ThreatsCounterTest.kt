package app.mainscreen

import com.gallarix.core.policy.enums.RiskLevel
import org.junit.Assert.assertEquals
import org.junit.Test

class ThreatsCounterTest {
    @Test
    fun highestRiskFollowsTheWorstCountedLevel() {
        val counter = ThreatsCounter()
        assertEquals(ThreatRiskLevel.SAFE, counter.highestRisk())

        counter.countRisk(RiskLevel.NN)
        counter.countRisk(RiskLevel.LW)
        assertEquals(ThreatRiskLevel.LOW_RISK, counter.highestRisk())

        counter.countRisk(RiskLevel.MD)
        assertEquals(ThreatRiskLevel.MEDIUM_RISK, counter.highestRisk())

        counter.countRisk(RiskLevel.HI)
        assertEquals(ThreatRiskLevel.HIGH_RISK, counter.highestRisk())
        assertEquals(4, counter.total())
        assertEquals(RiskLevel.HI, ThreatRiskLevel.HIGH_RISK.toRiskLevel())
    }
}
