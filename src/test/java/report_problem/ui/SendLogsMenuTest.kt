package report_problem.ui

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.events.SettingsStore
import app.prefs2.AppSettings
import app.resources2.StringResourceIds
import app.resources2.ViewIdRes
import com.obvoza.components.ComposeRoots
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.MainActivity
import com.obvoza.log.report_problem.Category
import com.obvoza.security.fox.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog

/** Report a problem's send menu: Cancel sends nothing, Send to CP uploads, Share with others shares. */
@RunWith(RobolectricTestRunner::class)
class SendLogsMenuTest {
    private val app = RuntimeEnvironment.getApplication() as ObvozaApplication
    private val roots = ComposeRoots()

    @Test
    fun eachItemOfTheSendMenuDoesWhatItsNameSays() {
        app.settingsStore.putBoolean(SettingsStore.BooleanSetting2.FIRST_RUN, false)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED, true)
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // as ProblemCategoryFragment goes on with the chosen category
        navHost.navController.navigate(ViewIdRes.problem_description_fragment_global, bundleOf("category" to Category.REGISTRATION))
        idle()
        val fragment = navHost.childFragmentManager.primaryNavigationFragment!!
        val viewModel = ViewModelProvider(fragment, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[ProblemDescriptionViewModel::class.java]
        roots.nodeWithText(app.getString(StringResourceIds.report_problem_sr_number))!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("12345"))
        idle()

        click(StringResourceIds.report_problem_submit)
        click(StringResourceIds.cancel)
        Thread.sleep(500)
        idle()
        assertNull(viewModel.uiState.value)
        assertTrue(ShadowLog.getLogs().none { it.msg.startsWith("Collecting logs") })

        click(StringResourceIds.report_problem_submit)
        click(StringResourceIds.report_problem_send_to_cp)
        // the upload goes out through AutoLogsUploader; under the host its single-use URL can't be had
        waitFor { viewModel.uiState.value?.isCompleted == true }
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("Calling client-user-report api") })
        assertNull(shadowOf(app).nextStartedActivity)

        click(StringResourceIds.report_problem_submit)
        click(StringResourceIds.report_problem_share_with_others)
        waitFor { viewModel.uiState.value == ReportState.REPORT_IS_READY }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
    }

    private fun click(label: Int) {
        val node = roots.nodeWithText(app.getString(label))!!
        node.config.getOrNull(SemanticsActions.OnClick)!!.action!!.invoke()
        idle()
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(50); idle() }
        assertTrue(done())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
}
