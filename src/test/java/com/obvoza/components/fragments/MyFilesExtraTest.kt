package com.obvoza.components.fragments

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.events.SettingsStore
import app.mainscreen.MainScreenViewModel
import app.mainscreen.NavDestination
import app.prefs2.AppSettings
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.MainActivity
import com.obvoza.security.fox.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** OPEN_MY_FILES_FRAGMENT (the file protection link, a threat emulation notification) opens the Files sheet. */
@RunWith(RobolectricTestRunner::class)
class MyFilesExtraTest {
    @Test
    fun theMainScreenOpensOnTheFilesSheet() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED, true)
        ShadowChoreographer.setPaused(true)
        val intent = Intent(app, MainActivity::class.java).putExtra("OPEN_MY_FILES_FRAGMENT", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val mainScreen = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        val viewModel = ViewModelProvider(mainScreen, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[MainScreenViewModel::class.java]
        assertEquals(NavDestination.Files, viewModel.uiStateFlow.value.bottomSheetContent)
    }
}
