package app.posture.risk

import app.di2.AppComponent
import app.events.SettingsStore
import app.policy2.MitigationItem
import com.gallarix.core.policy.enums.RiskLevel
import com.obvoza.components.BaseApplication
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import threat.AppInfo
import threat.AppThreatFactors
import threat2.ClientAction

@RunWith(RobolectricTestRunner::class)
class ThreatChangeHandlerTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication
    private val graph = app.sbmComponent as AppComponent.AppComponentImpl

    @Test
    fun aNewAppThreatAsThePolicyBuildsItCountsOnceAndNothingAsRemoved() {
        graph.malwareDaoProvider.get().upsertMitigation(MitigationItem().apply {
            mName = "TF_MALWARE"; mRiskLevel = RiskLevel.HI
            mActionsOn = listOf(ClientAction.SHOW_MALWARE_ALERT); mActionsOff = listOf(ClientAction.NO_OP)
        })
        val installed = AppInfo("Fox", null, "app-hash", app.packageName, File(app.packageCodePath))
        val threat = graph.policyManagerProvider.get().createThreat(installed,
            AppThreatFactors("app-hash").apply { threatFactors = arrayOf("TF_MALWARE") })

        graph.threatManagerProvider.get().onApplicationResults(listOf(threat), false)

        assertEquals(listOf("app-hash"), graph.iabThreatProvider.get().threats.map { it.threatId })
        assertEquals(0, graph.appPreferencesProvider.get().getInt(SettingsStore.CounterKey.MALWARE_APPS_REMOVED_COUNT))
    }
}
