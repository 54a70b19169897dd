package app.chooser

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppChooserFragmentArgsTest {
    @Test
    fun minutesAreRequired() {
        val bundle = Bundle().apply { putInt("minutesToSuspend", 15) }
        assertEquals(15, AppChooserFragmentArgs.fromBundle(bundle).minutesToSuspend)
        assertThrows(IllegalArgumentException::class.java) { AppChooserFragmentArgs.fromBundle(Bundle()) }
    }
}
