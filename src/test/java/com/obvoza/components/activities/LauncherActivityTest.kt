package com.obvoza.components.activities

import com.obvoza.components.ObvozaApplication
import com.obvoza.registration.ui.SbmRegistrationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    @Test
    fun theFirstStartOpensRegistration() {
        assertTrue(RuntimeEnvironment.getApplication() is ObvozaApplication)
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SbmRegistrationActivity::class.java.name, next.component?.className)
        assertTrue(activity.isFinishing)
    }
}
