package app.analysis

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.events.SettingsStore
import app.prefs2.AppSettings
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.MainActivity
import com.obvoza.components.fragments.NavigationActions
import com.obvoza.components.ui.main.bottom.apps.AppType
import com.obvoza.security.fox.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class AppAnalysisFragmentTest {
    @Test
    fun myAppsOpensTheAnalysisOfTheChosenAppType() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        app.settingsStore.putBoolean(SettingsStore.BooleanSetting2.FIRST_RUN, false)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED, true)
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHost.navController.navigate(NavigationActions.goToAppAnalysis(AppType.SYSTEM, null))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val fragment = navHost.childFragmentManager.primaryNavigationFragment!!
        assertTrue(fragment is AppAnalysisFragment)
        assertEquals(AppType.SYSTEM, AppAnalysisFragmentArgs.fromBundle(fragment.requireArguments()).appType)
        assertTrue(fragment.view!!.isAttachedToWindow)
    }
}
