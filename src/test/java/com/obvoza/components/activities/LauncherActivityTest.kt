package com.obvoza.components.activities

import android.graphics.Bitmap
import android.graphics.Canvas
import com.obvoza.components.ObvozaApplication
import com.obvoza.registration.ui.SbmRegistrationActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The start (README): prints the screen the first run reaches and writes it to target/start-screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherActivityTest {
    @Test
    fun theFirstStartOpensRegistration() {
        assertTrue(RuntimeEnvironment.getApplication() is ObvozaApplication)
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SbmRegistrationActivity::class.java.name, next.component?.className)
        assertTrue(activity.isFinishing)

        val screen = Robolectric.buildActivity(SbmRegistrationActivity::class.java, next).setup().get()
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The start reached ${screen.javaClass.name}: target/start-screen.png")
    }
}
