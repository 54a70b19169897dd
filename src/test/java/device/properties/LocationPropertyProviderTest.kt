package device.properties

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import app.config.GeoLocationUtils
import app.detection.collect.DeviceInfoProvider
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.gallarix.core.device.properties.model.DeviceProperty
import crypto.StringCipher
import device.DeviceSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationPropertyProviderTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("lp", Context.MODE_PRIVATE),
        AES256Cipher { "0123456789abcdef0123456789abcdef" }, plain)
    private val provider = LocationPropertyProvider(settings,
        GeoLocationUtils(context, context.getSystemService(Context.LOCATION_SERVICE) as LocationManager, settings),
        DeviceSupport(context, null, settings, null, context.packageManager, DeviceInfoProvider(context), null, null, null))

    private fun reported() = mutableListOf<DeviceProperty>().also { provider.onItemsReceived(it) }
        .associate { it.key to it.value }

    @Test
    fun aMissingPermissionIsStoredAlwaysButReportedOnlyWhenLocationIsCollected() {
        assertEquals(mapOf("androidNoLocationPermission" to "false"), reported())
        assertTrue(settings.getBoolean(AppSettings.BooleanSettingKey.NO_LOCATION_PERMISSION))

        settings.putBoolean(AppSettings.BooleanSettingKey.SHOULD_COLLECT_GEO_LOCATION, true)
        assertEquals("true", reported()["androidNoLocationPermission"])
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals("false", reported()["androidNoLocationPermission"])
    }
}
