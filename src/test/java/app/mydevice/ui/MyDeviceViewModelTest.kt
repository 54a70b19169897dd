package app.mydevice.ui

import android.location.LocationManager
import android.os.Looper
import app.resources2.StringResourceIds
import com.obvoza.components.ObvozaApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyDeviceViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as ObvozaApplication

    /** Lets the screen's coroutines run until its first rows are published. */
    private fun MyDeviceViewModel.rows(): List<DeviceListItem> {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            uiState.value.listItems.takeIf { it.isNotEmpty() }?.let { return it }
            Thread.sleep(50)
        }
        return uiState.value.listItems
    }

    @Test
    fun theLocationServiceRowShowsOnlyWhileTheServiceIsOff() {
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        val title = app.getString(StringResourceIds.location_service_enabled_title)
        location.setLocationEnabled(true)
        assertEquals(emptyList<String>(), MyDeviceViewModel(app).rows().filter { it.title == title }.map { it.status })
        location.setLocationEnabled(false)
        assertEquals(listOf(app.getString(StringResourceIds.off)), MyDeviceViewModel(app).rows().filter { it.title == title }.map { it.status })
    }
}
