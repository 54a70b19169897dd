package app.network4

import android.os.Looper
import app.prefs2.AppSettings.BooleanSettingKey
import com.obvoza.components.ObvozaApplication
import com.obvoza.security.fox.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyNetworkViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as ObvozaApplication

    @Test
    fun withInspectionOnTheBlockedUrlCounterIsLabelledBlocked() {
        app.sbmPersistenceManager.putBoolean(BooleanSettingKey.NETWORK_INSPECTION_ENABLED, true)
        val model = MyNetworkViewModel(app)
        model.refreshData()
        var tries = 0
        while (model.getUiStateFlow().value.showLoader && tries++ < 200) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(app.resources.getQuantityText(R.plurals.url_blocked, 0).toString(),
            model.getUiStateFlow().value.urlBlockedCounter.title)
    }
}
