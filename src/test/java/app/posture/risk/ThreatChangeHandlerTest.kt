package app.posture.risk

import app.di2.AppComponent
import app.events.SettingsStore
import com.obvoza.components.BaseApplication
import com.obvoza.policy.appThreat
import com.obvoza.policy.mitigation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import threat2.ClientAction

@RunWith(RobolectricTestRunner::class)
class ThreatChangeHandlerTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication
    private val graph = app.sbmComponent as AppComponent.AppComponentImpl

    @Test
    fun aNewAppThreatAsThePolicyBuildsItCountsOnceAndNothingAsRemoved() {
        graph.mitigation("TF_MALWARE", ClientAction.SHOW_MALWARE_ALERT)
        val threat = graph.appThreat(app, "TF_MALWARE")

        graph.threatManagerProvider.get().onApplicationResults(listOf(threat), false)

        assertEquals(listOf("app-hash"), graph.iabThreatProvider.get().threats.map { it.threatId })
        assertEquals(0, graph.appPreferencesProvider.get().getInt(SettingsStore.CounterKey.MALWARE_APPS_REMOVED_COUNT))
    }
}
