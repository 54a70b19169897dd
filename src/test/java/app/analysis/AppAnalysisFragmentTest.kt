package app.analysis

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.analysis2.AppAnalysisHeader
import app.analysis2.AppAnalysisViewModel
import app.di2.AppComponent
import app.events.SettingsStore
import app.prefs2.AppSettings
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.MainActivity
import com.obvoza.components.fragments.NavigationActions
import com.obvoza.components.ui.main.bottom.apps.AppType
import com.obvoza.security.fox.R
import java.io.File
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
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED, true)
        // a Play app in the last scan's result, under the Google Play header
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.play"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.play"; sourceDir = File(app.cacheDir, "play.apk").apply { writeText("play") }.path }
        })
        app.packageManager.setInstallerPackageName("com.example.play", "com.android.vending")
        (app.sbmComponent as AppComponent.AppComponentImpl).installedAppsProvider.get().createResult(1)
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHost.navController.navigate(NavigationActions.goToAppAnalysis(AppType.SYSTEM, null))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val fragment = navHost.childFragmentManager.primaryNavigationFragment!!
        assertTrue(fragment is AppAnalysisFragment)
        assertEquals(AppType.SYSTEM, AppAnalysisFragmentArgs.fromBundle(fragment.requireArguments()).appType)
        assertTrue(fragment.view!!.isAttachedToWindow)
        val viewModel = ViewModelProvider(fragment, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[AppAnalysisViewModel::class.java]
        repeat(50) { if (viewModel.uiState.value.isLoading) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("GOOGLE PLAY", (viewModel.uiState.value.items.first() as AppAnalysisHeader).title)
    }
}
