package com.obvoza.components.fragments

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.events.SettingsStore
import app.prefs2.AppSettings
import app.resources2.ViewIdRes
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.MainActivity
import com.obvoza.security.fox.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The app bar's menu comes from the screen shown: the main screen's, then the history's. */
@RunWith(RobolectricTestRunner::class)
class MainScreenMenuTest {
    @Test
    fun theMainScreensMenuOpensHistoryWhoseMenuOffersTheFullHistory() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED, true)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.HISTORY_SCREEN_ENABLED, true)
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val menu = activity.toolbar.menu
        assertNotNull(menu.findItem(ViewIdRes.threat_center))

        shadowOf(activity).clickMenuItem(ViewIdRes.history)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The app bar rebuilds its menu on the frame after the screens' providers change; frames
        // are paused, so that frame runs only when the clock reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(ViewIdRes.history_summary_fragment, navHost.navController.currentDestination?.id)
        assertNull(menu.findItem(ViewIdRes.threat_center))
        assertNotNull(menu.findItem(ViewIdRes.full_history))
    }
}
