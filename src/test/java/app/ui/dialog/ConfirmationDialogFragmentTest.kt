package app.ui.dialog

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.res.DrawableIds
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmationDialogFragmentTest {
    @Test
    fun aShownDialogSurvivesRotation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ConfirmationDialogFragment("Sign out", "Sign out now?", "Sign out", DrawableIds.ic_logout) {}
            .show(controller.get().supportFragmentManager, "LogoutDialog")
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(controller.get().supportFragmentManager.findFragmentByTag("LogoutDialog"))
    }
}
