package device

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import app.config.ArpTable
import app.config.GeoLocationUtils
import app.detection.collect.DeviceInfoProvider
import app.detection.collect.GeoLocationCollector
import app.events.SettingsStore
import app.mtp.HttpClient
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.gallarix.core.device.properties.model.DeviceProperty
import crypto.StringCipher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import wifi.threat.RogueApDetector

@RunWith(RobolectricTestRunner::class)
class DeviceSupportTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("ds", Context.MODE_PRIVATE),
        AES256Cipher { "0123456789abcdef0123456789abcdef" }, plain)

    /** The whatismyip request answers with the given address. */
    private fun support(externalIp: String): DeviceSupport {
        val ip = Interceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(externalIp.toResponseBody()).build()
        }
        val geo = GeoLocationUtils(context, context.getSystemService(Context.LOCATION_SERVICE) as LocationManager, settings)
        val monitor = GeoLocationCollector(null, null, { HttpClient(OkHttpClient.Builder(), "ua", listOf(ip)) }, wifi,
            DeviceInfoProvider(context), ArpTable(null), cm, geo, null, settings, { OkHttpClient.Builder() }, emptyList())
        lateinit var support: DeviceSupport
        support = DeviceSupport(context, cm, settings, context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager,
            context.packageManager, DeviceInfoProvider(context), monitor, null, { RogueApDetector(settings, geo, monitor, wifi, support) })
        return support
    }

    private fun reported(support: DeviceSupport) = DeviceProperty("RogueAp", "unset", null).also { support.reportProperties(it) }

    @Test
    fun aCorporateSsidBehindAnUnknownExternalIpIsARogueAccessPoint() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Corp") })
        settings.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        settings.putString(AppSettings.StringSettingKey.ROGUE_ACCESS_CORPORATE_SSIDS, "[\"Corp\"]")
        settings.putString(AppSettings.StringSettingKey.ROGUE_ACCESS_CORPORATE_EXTERNAL_IPS, "[\"198.51.100.1\"]")

        assertEquals("unset", reported(support("203.0.113.9")).value)

        settings.putBoolean(SettingsStore.BooleanKey.SCAN_ROGUE_ACCESS_POINT, true)
        val rogue = reported(support("203.0.113.9"))
        assertEquals("true", rogue.value)
        assertEquals("{\"ip\":\"203.0.113.9\",\"ssid\":\"Corp\"}", rogue.extra)
        assertEquals("false", reported(support("198.51.100.1")).value)

        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Cafe") })
        assertEquals("false", reported(support("203.0.113.9")).value)
    }
}
