package threat.store

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.component.AppDatabaseManager
import app.config.ThreatRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat.MalwareInfo
import threat2.ClientAction

@RunWith(RobolectricTestRunner::class)
class ThreatManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val threats = ThreatManager(null, null, ThreatRepository(AppDatabaseManager(context) { null }), context.packageManager)

    private fun app(id: String, pkg: String, vararg on: ClientAction) = MalwareInfo(pkg, "App", false).apply {
        threatId = id
        threatOn = on.toList()
        isActive = true
    }

    @Test
    fun threatsOfUninstalledAppsDropOutAfterAScanAndOnlyApprovableOnesAreApproved() {
        assertTrue(threats.addThreat(app("t1", context.packageName, ClientAction.SHOW_MALWARE_ALERT)))
        assertFalse(threats.addThreat(app("t1", context.packageName, ClientAction.SHOW_MALWARE_ALERT)))
        threats.addThreat(app("t2", "gone.app", ClientAction.USER_APPROVE))

        assertEquals(listOf("t1", "t2"), threats.threats.map { it.threatId }.sorted())
        assertEquals(listOf("t1"), threats.getFilteredThreats(true).map { it.threatId })

        assertFalse(threats.approveThreat("t1"))
        assertTrue(threats.approveThreat("t2"))
        assertEquals(listOf("t1"), threats.threats.map { it.threatId })
    }
}
