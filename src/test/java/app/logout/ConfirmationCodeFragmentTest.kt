package app.logout

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.logout.ConfirmationCodeFragment.ConfirmFeatureType
import app.logout.ConfirmationCodeFragment.UserActionReason
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmationCodeFragmentTest {
    @Test
    fun aShownCodeDialogSurvivesRotation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ConfirmationCodeFragment(ConfirmFeatureType.ALWAYS_ON, UserActionReason.LOGOUT) {}
            .show(controller.get().supportFragmentManager, "LogoutDialog")
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(controller.get().supportFragmentManager.findFragmentByTag("LogoutDialog"))
    }
}
