package com.obvoza.components.activities

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.events.SettingsStore
import app.prefs2.AppSettings
import app.resources2.StringResourceIds
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.composeRoots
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * On a phone of 360 by 740 dp, a registered user's start and each way in from the main screen by
 * touch: every control and text shown has a size, lies on the screen (or in a scrolling list), and
 * the touch at its middle reaches it. Each screen is written to target/walk-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class SmallPhoneWalkTest {
    private val failures = mutableListOf<String>()

    @Test
    fun eachWayInFromTheMainScreenIsShownAndReachedByTouch() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED, true)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.HISTORY_SCREEN_ENABLED, true)
        ShadowChoreographer.setPaused(true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        check(main, "main")
        // the bottom bar's sheets, each closed by its own button
        for (label in listOf("MY DEVICE", "MY APPS", "MY NETWORK")) {
            touch(main, label)
            check(main, label)
            touch(main, "Close")
        }
        // a sheet's way on: the apps sheet's app analysis
        touch(main, "MY APPS")
        check(main, "MY APPS")
        touch(main, "APP ANALYSIS")
        check(main, "app-analysis")
        // back on the main screen the sheet is open again, as it was left
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        touch(main, "Close")
        // the app bar's menu: each screen (and a tab or row of it), then back
        val onward = mapOf(
            R.id.threat_center to main.getString(StringResourceIds.ignored_title, "0").uppercase(),
            R.id.settings to main.getString(StringResourceIds.settings_summary_report_notification),
            R.id.scan_link to main.getString(android.R.string.cancel),
        )
        for (item in listOf(R.id.threat_center, R.id.history, R.id.settings, R.id.scan_link, R.id.whats_new)) {
            val name = main.resources.getResourceEntryName(item)
            touch(main, main.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description))
            touch(main, main.toolbar.menu.findItem(item).title.toString())
            // a screen that brings its own menu leaves the overflow's list open, emptied: a tap outside closes it
            topWindow().takeIf { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL }?.let { tap(it, -1f, -1f) }
            check(main, name)
            onward[item]?.let { label ->
                touch(main, label)
                check(main, "$name-onward")
            }
            repeat(2) { if (nav.currentDestination?.id != R.id.main_screen_fragment) main.onBackPressedDispatcher.onBackPressed().also { idle() } }
            assertEquals(R.id.main_screen_fragment, nav.currentDestination?.id)
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
    }

    /** Every shown control and text of the screen (and its dialog) has a size and lies on the screen or in a list. */
    private fun check(activity: Activity, name: String) {
        idle()
        val decor = activity.window.decorView
        val dialog = topWindow().takeIf { it != decor }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).let { canvas ->
            decor.draw(canvas)
            dialog?.let { canvas.translate((decor.width - it.width) / 2f, (decor.height - it.height) / 2f); it.draw(canvas) }
        }
        File("target/walk-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val screen = Rect(0, 0, decor.width, decor.height)
        println("The walk reached $name (target/walk-$name.png)")
        for (root in listOfNotNull(dialog ?: decor)) checkViews(name, root, screen, false)
    }

    private fun checkViews(screen: String, view: View, bounds: Rect, scrolled: Boolean) {
        if (!view.isShown) return
        val place = place(view)
        if (view is ViewRootForTest) checkNodes(screen, view, place)
        else if (view.isClickable || (view is TextView && view.text.isNotBlank())) {
            val what = "$screen: ${describe(view)} at $place"
            if (view.width == 0 || view.height == 0) failures += "$what has no size"
            else if (!scrolled && !bounds.contains(place)) failures += "$what is off the screen"
        }
        val inList = scrolled || view is ScrollView || view is NestedScrollView || view is RecyclerView
        if (view is ViewGroup) for (i in 0 until view.childCount) checkViews(screen, view.getChildAt(i), bounds, inList)
    }

    private fun checkNodes(screen: String, root: ViewRootForTest, place: Rect) {
        for (node in root.semanticsOwner.getAllSemanticsNodes(true)) {
            val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
            if (text.isNullOrBlank() && !node.config.contains(SemanticsActions.OnClick) && node.config.getOrNull(SemanticsProperties.ContentDescription) == null) continue
            val at = node.positionInRoot
            val what = "$screen: '$text' at ${at.x.toInt()},${at.y.toInt()} ${node.size}"
            if (node.size.width == 0 || node.size.height == 0) failures += "$what has no size"
            else if (!inScroll(node) && (at.x < 0 || at.y < 0 || at.x + node.size.width > place.width() || at.y + node.size.height > place.height())) failures += "$what is off the screen"
        }
    }

    private fun inScroll(node: SemanticsNode): Boolean = generateSequence(node.parent) { it.parent }
        .any { it.config.contains(SemanticsProperties.VerticalScrollAxisRange) || it.config.contains(SemanticsProperties.HorizontalScrollAxisRange) }

    private fun place(view: View): Rect {
        val at = IntArray(2).also(view::getLocationOnScreen)
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    private fun describe(view: View) = (if (view.id > 0) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName) +
        ((view as? TextView)?.text?.let { " '$it'" } ?: "")

    /** A tap at the middle of the control with text or description [label], as a finger gives it; it must change the screen. */
    private fun touch(activity: Activity, label: String) {
        val window = topWindow()
        val before = shown(activity)
        val node = composeRoots(window).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .firstOrNull { node -> (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).contains(label) }
        val center = node?.boundsInWindow?.center?.let { PointF(it.x, it.y) } ?: views(window)
            .firstOrNull { it.isShown && ((it as? TextView)?.text?.toString() == label || it.contentDescription == label) }
            ?.let { view -> IntArray(2).also(view::getLocationInWindow).let { PointF(it[0] + view.width / 2f, it[1] + view.height / 2f) } }
            ?: throw AssertionError("'$label' is not on the screen")
        tap(window, center.x, center.y)
        assertTrue("The touch on '$label' reached nothing", shown(activity) != before)
    }

    private fun tap(window: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** The window on top: a dialog, sheet or menu while one shows, else the activity's. */
    private fun topWindow(): View = WindowManagerGlobal.getInstance().let { windows -> windows.viewRootNames.map(windows::getRootView) }.last { it.isShown }

    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** What the window shows, to tell whether a touch changed it. */
    private fun shown(activity: Activity): List<String> = listOf(activity.window.decorView, topWindow()).flatMap { window ->
        composeRoots(window).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } } + window.toString()
    }
}
