package com.obvoza.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class RiskLevel2Test {
    @Test
    fun riskLevelIsFoundByExactConstantNameElseTheDefault() {
        assertEquals(RiskLevel2.RISK_HIGH, RiskLevel2.fromNameOrDefault("RISK_HIGH", RiskLevel2.NOT_ACTIVE))
        assertEquals(RiskLevel2.NOT_ACTIVE, RiskLevel2.fromNameOrDefault("HI", RiskLevel2.NOT_ACTIVE))
        assertEquals(RiskLevel2.RISK_NONE, RiskLevel2.fromNameOrDefault("risk_high", RiskLevel2.RISK_NONE))
        assertEquals(RiskLevel2.NOT_ACTIVE, RiskLevel2.fromNameOrDefault(null, RiskLevel2.NOT_ACTIVE))
        assertEquals("MD", RiskLevel2.RISK_MEDIUM.apiValue)
    }
}
