package com.obvoza.components.fragments

import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.di2.AppComponent
import app.events.SettingsStore
import app.mainscreen.MainScreenViewModel
import app.prefs2.AppSettings
import app.res.StringIds
import app.scan.ui.StatusState
import com.obvoza.components.ComposeRoots
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.MainActivity
import com.obvoza.security.fox.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * With private access (SASE) on, the split main screen comes first; its device security button opens the main screen
 * scanning. SASE turned off by policy leaves the main screen alone.
 */
@RunWith(RobolectricTestRunner::class)
class SplitMainScreenTest {
    @Test
    fun theDeviceSecurityButtonOpensTheMainScreenScanning() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.HAS_DEVICE_CONFIGURATION, true)
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.FIRST_SCAN_COMPLETED, true)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED, true)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_SASE_ENABLED, true)
        val roots = ComposeRoots()
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.split_main_fragment, navHost.navController.currentDestination?.id)

        roots.nodesWithText(app.getString(StringIds.settings_tab_device_security))
            .single { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(R.id.main_screen_fragment, navHost.navController.currentDestination?.id)
        val mainScreen = navHost.childFragmentManager.primaryNavigationFragment!!
        val viewModel = ViewModelProvider(mainScreen, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[MainScreenViewModel::class.java]
        assertEquals(StatusState.InitializingMode, viewModel.uiStateFlow.value.statusCenterState)

        // The policy turns SASE off: the main screen alone is left.
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_SASE_ENABLED, false)
        (app.sbmComponent as AppComponent.AppComponentImpl).privateAccessVpnManagerProvider.get()
            .onDataChanged(setOf(AppSettings.BooleanSettingKey.IS_SASE_ENABLED.key))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(R.id.main_screen_fragment, navHost.navController.currentDestination?.id)
        assertNull(navHost.navController.previousBackStackEntry)
    }
}
