package app.detection.collect

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import app.component.AppDatabaseManager
import app.config.ArpTable
import app.config.ThreatRepository
import detection.ScanRecord
import app.config.GeoLocationUtils
import app.events.SettingsStore
import app.mtp.InsecureHttpClient
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import crypto.StringCipher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("nm", Context.MODE_PRIVATE),
        AES256Cipher { "0123456789abcdef0123456789abcdef" }, plain)

    private val threats = ThreatRepository(AppDatabaseManager(context) { null })

    /** Pages by URL, each "code|location|body"; every request the redirect client makes is answered from it. */
    private fun monitor(pages: Map<String, String> = emptyMap()): NetworkMonitor {
        val canned = Interceptor { chain ->
            val (code, location, body) = pages.getValue(chain.request().url.toString()).split("|")
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code.toInt()).message("m")
                .apply { if (location.isNotEmpty()) header("Location", location) }
                .body(body.toResponseBody()).build()
        }
        return GeoLocationCollector(null, { InsecureHttpClient(OkHttpClient.Builder(), "ua", listOf(canned)) }, null,
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager, DeviceInfoProvider(context), ArpTable(null), cm,
            GeoLocationUtils(context, context.getSystemService(Context.LOCATION_SERVICE) as LocationManager, settings),
            threats.certificateDao, settings, { OkHttpClient.Builder() }, emptyList())
    }

    private fun activeWith(vararg transports: Int) {
        val caps = ShadowNetworkCapabilities.newInstance()
        transports.forEach { shadowOf(caps).addTransportType(it) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun transportsDecideTheTypeAndWhetherACheckMayRun() {
        val m = monitor()
        activeWith(NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_WIFI)
        assertEquals(NetworkType.WIFI, m.activeConnectionType)
        assertTrue(m.isReady)
        assertFalse(m.isSecure)

        activeWith(NetworkCapabilities.TRANSPORT_CELLULAR)
        assertFalse(m.isReady)
        settings.putBoolean(AppSettings.BooleanSettingKey.SHOULD_CHECK_MITM_ON_3G, true)
        assertTrue(m.isReady)

        activeWith(NetworkCapabilities.TRANSPORT_VPN)
        assertEquals(NetworkType.NETWORK_OFF, m.activeConnectionType)
        assertTrue(m.isSecure)
        assertEquals(NetworkType.NETWORK_OFF, m.getConnectionType(ShadowNetwork.newInstance(77)))
    }

    @Test
    fun aNetworkGoneBeforeItsCapabilitiesAreReadDoesNotEndTheVpnCheck() {
        val m = monitor()
        activeWith(NetworkCapabilities.TRANSPORT_VPN)
        val gone = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED)
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(88), gone)
        assertTrue(m.hasNetwork())
    }

    @Test
    fun redirectsAreFollowedAndThePageDecidesCaptiveOrTampered() {
        val m = monitor(mapOf(
            "http://a.example/" to "302|http://b.example/|",
            "http://b.example/" to "200||<p>Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat.</p>",
            "http://c.example/" to "200||Welcome, please log in",
            "http://d.example/" to "200||",
            "http://e.example/" to "500||",
        ))
        val tampered = m.openStore("http://a.example/")
        assertEquals(listOf("http://a.example/", "http://b.example/"), tampered.entries)
        assertTrue(tampered.isRegistered)
        assertFalse(tampered.isPending)

        assertTrue(m.openStore("http://c.example/").isPending)

        val empty = m.openStore("http://d.example/")
        assertTrue(empty.isComplete)
        assertFalse(empty.isPending)

        val error = m.openStore("http://e.example/")
        assertTrue(error.isComplete)
        assertEquals("Failed to check captive, got error response code: 500", error.errorMessage)
    }

    @Test
    fun externalSitesAndWifiHistoryComeFromTheSettings() {
        val m = monitor()
        assertNull(m.interceptors)
        settings.putString(SettingsStore.SettingKey.EXTERNAL_MITM_SITES, "[{},{}]")
        assertEquals(2, m.interceptors!!.size)
        settings.putString(SettingsStore.SettingKey.EXTERNAL_MITM_SITES, "not json")
        assertNull(m.interceptors)

        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Cafe")
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff")
        shadowOf(context.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        m.recordWifiNetwork(wifi)
        m.recordWifiNetwork(wifi)
        assertEquals(listOf("Cafe"), m.lastConnectedWifiNetworks.map { it.name })
        assertEquals(1, settings.getInt(SettingsStore.CounterKey.WIFI_NETWORK_SCANNED_COUNT))
    }

    @Test
    fun onlyAWhiteListedCertificateKeyIsCheckedForSelfRedirect() {
        val m = monitor()
        threats.scanRecords = listOf(ScanRecord(DeviceInfoProvider(context).sha256_hex("key-1")))
        assertTrue(m.shouldCheckSelfRedirect("key-1"))
        assertFalse(m.shouldCheckSelfRedirect("key-2"))
    }
}
