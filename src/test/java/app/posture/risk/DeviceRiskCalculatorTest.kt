package app.posture.risk

import android.os.Looper
import app.control.VpnSdk
import app.di2.AppComponent
import app.sase.SaseAccessState
import app.sase.SuspendReason
import com.gallarix.core.policy.enums.RiskLevel
import com.obvoza.components.BaseApplication
import com.obvoza.policy.appThreat
import com.obvoza.policy.applyPolicy
import com.obvoza.policy.mitigation
import di.AppContainer
import kotlinx.coroutines.flow.StateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import threat.BasicThreatModel
import threat.MalwareInfo
import threat2.ClientAction

@RunWith(RobolectricTestRunner::class)
class DeviceRiskCalculatorTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication
    private val graph = app.sbmComponent as AppComponent.AppComponentImpl
    // The one the started app's graph hands to ThreatChangeHandler and ThreatApprover
    private val calculator = graph.vpnStatusProvider.get()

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

    // The VPN SDK that SASE starts is one per process: SASE off stops it for the next test
    @After
    fun turnSaseOff() {
        graph.applyPolicy(""""harmony_sase_enabled":"false"""")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withPostureAtMediumAHighThreatSuspendsPrivateAccessAndItsRemovalResumesIt() {
        // a signed-in user who granted the VPN permission, whose check is handed on as initializeComponents does
        ShadowVpnService.setPrepareResult(null)
        graph.privateAccessVpnManagerProvider.get().setVpnPermissionChecker(graph.vpnUtilsProvider.get()::isVpnPermissionGranted)
        AppContainer.injector.sessionManager.setLoggedIn(true)
        graph.applyPolicy("""
            "harmony_sase_enabled":"true","harmony_sase_posture_enabled":"true",
            "harmony_sase_posture_risk_level":"medium","network_inspection_enabled":"true"
        """)
        shadowOf(Looper.getMainLooper()).idle()
        val access = VpnSdk.observeAccessState() as StateFlow<SaseAccessState>
        assertEquals(SaseAccessState.Resumed, access.value)

        graph.mitigation("TF_MALWARE", ClientAction.WORKSPACE_HIGH)
        val threat = graph.appThreat(app, "TF_MALWARE")
        val threats = graph.threatManagerProvider.get()

        threats.onApplicationResults(listOf(threat), true)
        assertEquals(SaseAccessState.Suspended(SuspendReason.HIGH_RISK), access.value)
        threats.onApplicationResults(emptyList(), true)
        assertEquals(SaseAccessState.Resumed, access.value)
    }
}
