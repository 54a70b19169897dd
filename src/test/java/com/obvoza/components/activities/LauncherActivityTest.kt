package com.obvoza.components.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.obvoza.components.TestGateway
import com.obvoza.components.composeRoots
import com.obvoza.components.activities.onboarding.OnBoardingActivity
import com.obvoza.registration.ui.SbmRegistrationActivity
import java.io.File
import java.io.PrintStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import registration.DialogState
import registration.RegistrationView
import registration.ui.RegistrationViewModel

/**
 * The start (README): the gateway stand-in (stubs/gateway.py) on port 80 of a loopback address,
 * and the app opened by a registration link that names it. A wrong code is refused; the right one
 * goes through consent and registration, onboarding and on to the main screen. Each screen reached
 * is printed and written to target/start-*.png, the app's log to target/start-log.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherActivityTest {
    private val gateway = TestGateway(CODE)

    @After
    fun stopGateway() = gateway.close()

    @Test
    fun aRegistrationLinkRegistersThroughTheGatewayOnToTheMainScreen() {
        // The loading screens and the main screen's ripple animate without end: frames are paused
        // and drawn only as the clock moves, by a bounded time each wait.
        ShadowChoreographer.setPaused(true)
        ShadowLog.stream = PrintStream(File("target/start-log.txt"))

        val refusedScreen = openLink("wrong-code")
        val refused = waitFor("the refusal") { refusedScreen.get().viewModel().uiStateFlow.value.dialog as? DialogState.ErrorInfo }
        show(refusedScreen.get(), "refused")
        println("A wrong code is refused: ${refused.title}: ${refused.message}")
        refusedScreen.pause().stop().destroy()

        val registration = openLink(CODE).get()
        val consent = waitFor("the consent page") { registration.viewModel().uiStateFlow.value.view as? RegistrationView.ConsentPage }
        show(registration, "consent")
        println("Its consent page (a WebView, which draws nothing here): ${consent.html}")
        click(registration, "Continue")
        val onboardingIntent = waitFor("onboarding") { shadowOf(registration).nextStartedActivity }
        assertEquals(OnBoardingActivity::class.java.name, onboardingIntent.component?.className)

        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, onboardingIntent).setup().get()
        var step = 0
        while (shadowOf(onboarding).peekNextStartedActivity() == null && step < 6) {
            show(onboarding, "onboarding-${++step}")
            val before = texts(onboarding.window.decorView)
            click(onboarding, "Continue", "Global button skip")
            // the next step is in once the last one's transition has taken it away
            waitFor("the next onboarding step") {
                (shadowOf(onboarding).peekNextStartedActivity() != null || !texts(onboarding.window.decorView).containsAll(before)).takeIf { it }
            }
        }
        val mainIntent = waitFor("the main screen") { shadowOf(onboarding).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, mainIntent.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        show(main, "main")
    }

    /** Opens the link as Android would: the activity that the manifest's filter names for it. */
    private fun openLink(code: String): ActivityController<SbmRegistrationActivity> {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("acmeguard://register/?server=http://${gateway.address}&code=$code"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val app = RuntimeEnvironment.getApplication()
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(LauncherActivity::class.java.name, target.name)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, link.setClassName(app, target.name)).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(SbmRegistrationActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(SbmRegistrationActivity::class.java, next).setup()
    }

    private fun SbmRegistrationActivity.viewModel() = ViewModelProvider(this)[RegistrationViewModel::class.java]

    /** Lets the main looper and the app's threads run until [reached] gives a value, for 30 s at most. */
    private fun <T : Any> waitFor(what: String, reached: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            reached()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("The start didn't reach $what")
    }

    /** Prints the screen's texts and writes it, with a dialog it shows on top, to target/start-[name].png. */
    private fun show(activity: Activity, name: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val view = activity.window.decorView
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        dialog?.let {
            canvas.translate((view.width - it.width) / 2f, (view.height - it.height) / 2f)
            it.draw(canvas)
        }
        File("target/start-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val shown = texts(view) + dialog?.let(::texts).orEmpty()
        println("The start reached ${activity.javaClass.simpleName} (target/start-$name.png): ${shown.joinToString(" | ")}")
    }

    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(true)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.isShown }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the first Compose control whose text begins with one of [labels], as a user would. */
    private fun click(activity: Activity, vararg labels: String) {
        val node = composeRoots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text -> labels.any(text.text::startsWith) } }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private companion object {
        const val CODE = "20461"
    }
}
