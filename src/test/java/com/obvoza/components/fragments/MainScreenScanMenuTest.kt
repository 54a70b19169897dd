package com.obvoza.components.fragments

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.events.SettingsStore
import app.mainscreen.MainScreenAction
import app.mainscreen.MainScreenViewModel
import app.prefs2.AppSettings
import app.resources2.ViewIdRes
import app.scan.ui.StatusState
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.MainActivity
import com.obvoza.security.fox.R
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The main screen's menu leaves the app bar while a scan runs and comes back when it ends. */
@RunWith(RobolectricTestRunner::class)
class MainScreenScanMenuTest {
    @Test
    fun theMenuComesBackAfterAScan() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.HAS_DEVICE_CONFIGURATION, true)
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.FIRST_SCAN_COMPLETED, true)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED, true)
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val menu = activity.toolbar.menu
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val viewModel = ViewModelProvider(navHost.childFragmentManager.primaryNavigationFragment!!, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[MainScreenViewModel::class.java]
        assertNotNull(menu.findItem(ViewIdRes.threat_center))

        viewModel.onAction(MainScreenAction.Scan)
        idle()
        assertNull(menu.findItem(ViewIdRes.threat_center))

        // the scan's progress animates to its end, then the screen shows its status again
        repeat(100) { if (viewModel.uiStateFlow.value.statusCenterState !is StatusState.StatusMode) { Thread.sleep(100); idle() } }
        assertTrue(viewModel.uiStateFlow.value.statusCenterState is StatusState.StatusMode)
        // the app bar rebuilds its menu on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
        assertNotNull(menu.findItem(ViewIdRes.threat_center))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
}
