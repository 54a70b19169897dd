package app.di

import androidx.lifecycle.ProcessLifecycleOwner
import app.events.SettingsStore
import app.prefs2.AppSettings
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.services.ForegroundService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForegroundServiceNotifierTest {
    @Test
    fun aRegisteredDeviceStartsTheProtectionServiceWhenTheAppComesToTheForeground() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED, true)
        shadowOf(app).clearStartedServices()

        app.hmProcessLifecycleObserver.onStart(ProcessLifecycleOwner.get())

        assertEquals(ForegroundService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }
}
