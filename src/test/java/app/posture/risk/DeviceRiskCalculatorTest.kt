package app.posture.risk

import app.di2.AppComponent
import com.gallarix.core.policy.enums.RiskLevel
import com.obvoza.components.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import threat.BasicThreatModel
import threat.MalwareInfo
import threat2.ClientAction

@RunWith(RobolectricTestRunner::class)
class DeviceRiskCalculatorTest {
    // The one the started app's graph hands to ThreatChangeHandler and ThreatApprover
    private val calculator = ((RuntimeEnvironment.getApplication() as BaseApplication).sbmComponent
            as AppComponent.AppComponentImpl).vpnStatusProvider.get()

    private fun <T : BasicThreatModel> T.with(risk: RiskLevel?, vararg on: ClientAction) =
        apply { riskLevel = risk; threatOn = on.toList() }

    @Test
    fun theHighestRiskAndWorkspaceActionWinAcrossThreats() {
        assertEquals(RiskLevel.NN to ClientAction.WORKSPACE_NONE, calculator.calculateRisk(emptyList()).let { it.first to it.second })

        val risk = calculator.calculateRisk(listOf(
            BasicThreatModel().with(RiskLevel.LW, ClientAction.WORKSPACE_MEDIUM, ClientAction.SHOW_MALWARE_ALERT),
            BasicThreatModel().with(null, ClientAction.WORKSPACE_HIGH, ClientAction.WORKSPACE_NONE),
            // scanned after the highest action was found: its risk still counts
            BasicThreatModel().with(RiskLevel.MD, ClientAction.WORKSPACE_NONE)))
        assertEquals(RiskLevel.MD, risk.first)
        assertEquals(ClientAction.WORKSPACE_HIGH, risk.second)
    }

    @Test
    fun theMobileConfAppAddsNeitherRiskNorAction() {
        val risk = calculator.calculateRisk(listOf(
            MalwareInfo("COM.EXAMPLE.mobile_conf", "Conf", false).with(RiskLevel.HI, ClientAction.WORKSPACE_HIGH),
            MalwareInfo("com.example.other", "Other", false).with(RiskLevel.LW, ClientAction.WORKSPACE_MEDIUM)))
        assertEquals(RiskLevel.LW, risk.first)
        assertEquals(ClientAction.WORKSPACE_MEDIUM, risk.second)
    }
}
