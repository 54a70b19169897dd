package com.obvoza.components.activities

import android.content.Intent
import android.os.Looper
import app.events.SettingsStore
import app.prefs2.AppSettings
import app.resources2.StringResourceIds
import com.obvoza.components.ComposeRoots
import com.obvoza.components.ObvozaApplication
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The foreground notification's Hide action (ForegroundService) opens the notification channel screen. */
@RunWith(RobolectricTestRunner::class)
class HideNotificationActionTest {
    @Test
    fun theHideActionOpensTheNotificationChannelScreen() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED, true)
        val roots = ComposeRoots()
        val hide = Intent(app, LauncherActivity::class.java).putExtra("showHideNotificationChannelScreen", true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, hide).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)

        ShadowChoreographer.setPaused(true)
        Robolectric.buildActivity(MainActivity::class.java, next).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotNull(roots.nodeWithText(app.getString(StringResourceIds.hide_notifications_fragment_description)))
    }
}
