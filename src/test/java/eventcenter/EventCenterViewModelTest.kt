package eventcenter

import android.app.KeyguardManager
import android.os.Looper
import android.os.PowerManager
import androidx.work.ListenableWorker
import app.di2.AppComponent
import app.prefs2.AppSettings.StringSettingKey
import app.resources2.StringResourceIds
import com.gallarix.core.device.properties.DevicePropertiesWorker
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.TestGateway
import com.obvoza.components.testWorkerParameters
import com.obvoza.policy.appThreat
import com.obvoza.policy.mitigation
import com.obvoza.registration.model.RegistrationType
import com.obvoza.registration.worker.RegistrationWorker
import eventcenter.ThreatCardAction.ActivationThreatAction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import threat2.ClientAction

@RunWith(RobolectricTestRunner::class)
class EventCenterViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as ObvozaApplication
    private val graph = app.sbmComponent as AppComponent.AppComponentImpl

    /** Lets the screen's coroutines (main looper and IO) run until [done] holds for its state. */
    private fun EventCenterViewModel.await(done: (EventCenterUiState) -> Boolean): EventCenterUiState {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            getUiState().value.takeIf(done)?.let { return it }
            Thread.sleep(50)
        }
        return getUiState().value
    }

    /** The device-properties scan, as WorkManager runs the periodic one. */
    private fun scan() = assertEquals(ListenableWorker.Result.success(), DevicePropertiesWorker(app, testWorkerParameters()).doWork())

    @Test
    fun propertiesTheScanFindsStayThreatsAcrossScansWithTheirOwnCardsAndGoWhenFixed() {
        graph.mitigation("TF_CPNO_IGNORE_BATTERY_OPTIMIZER", ClientAction.SHOW_MALWARE_ALERT)
        graph.mitigation("NO_SCREEN_LOCK_PROTECTION", ClientAction.SHOW_MALWARE_ALERT)
        val power = shadowOf(app.getSystemService(PowerManager::class.java))
        val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))
        power.setIgnoringBatteryOptimizations(app.packageName, false)
        keyguard.setIsDeviceSecure(false)
        scan()
        scan()

        val center = EventCenterViewModel(app)
        val cards = center.await { it.tabCurrent.items.size == 2 }.tabCurrent.items
        cards.single { it.mainActionButton is ActivationThreatAction.IgnoreBatteryOptimizer }
        val screenLock = cards.single { it.title == app.getString(StringResourceIds.no_screen_lock_protection_message) }
        assertEquals(app.getString(StringResourceIds.security_policy), screenLock.threatClassification)

        power.setIgnoringBatteryOptimizations(app.packageName, true)
        scan()
        assertEquals(listOf(screenLock.threatId), center.await { it.tabCurrent.items.size == 1 }.tabCurrent.items.map { it.threatId })
    }

    @Test
    fun anAppIgnoredWithTheGatewaysApprovalMovesToTheIgnoredTab() = TestGateway("20461").use { gateway ->
        app.sbmPersistenceManager.putString(StringSettingKey.SERVER, "http://${gateway.address}")
        app.sbmPersistenceManager.putString(StringSettingKey.REGISTRATION_ID, "20461")
        val registration = testWorkerParameters(RegistrationWorker.createInputData(RegistrationType.CODE))
        assertEquals(ListenableWorker.Result.success(), runBlocking { RegistrationWorker(app, registration).doWork() })
        graph.mitigation("TF_ADWARE", ClientAction.SHOW_MALWARE_ALERT, ClientAction.USER_APPROVE)
        graph.threatManagerProvider.get().onApplicationResults(listOf(graph.appThreat(app, "TF_ADWARE")), false)

        val center = EventCenterViewModel(app)
        val card = center.await { it.tabCurrent.items.isNotEmpty() }.tabCurrent.items.single()
        center.onActionClick(card.secondActionButton!!)

        val state = center.await { it.tabIgnored.items.isNotEmpty() }
        assertEquals(listOf("app-hash"), state.tabIgnored.items.map { it.threatId })
        assertEquals(emptyList<EventCenterItem>(), state.tabCurrent.items)
    }
}
