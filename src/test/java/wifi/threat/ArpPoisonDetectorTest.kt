package wifi.threat

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import app.component.AppDatabaseManager
import app.config.ArpTable
import app.detection.collect.DeviceInfoProvider
import app.detection.collect.NetworkMonitor
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.gallarix.core.gson.GsonUtils
import com.google.gson.JsonObject
import crypto.StringCipher
import device.DeviceSupport
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class ArpPoisonDetectorTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("arp", Context.MODE_PRIVATE),
        AES256Cipher { "0123456789abcdef0123456789abcdef" }, plain)
    private var gatewayMac = "a4:2b:b0:11:22:33"
    private val table = object : ArpTable(AppDatabaseManager(context) { null }.wifiNetworkDao) {
        override fun lookupMac(ip: String) = gatewayMac
    }
    private val monitor = object : NetworkMonitor(null, null, null, wifi, null, table, null, settings, null, null) {
        override fun shouldCheckSelfRedirect(userAgent: String?) = false
        override fun addWifiDetails(json: JsonObject?) {}
        override fun isWifiConnected() = true
    }
    private val detector = ArpPoisonDetector(wifi,
        DeviceSupport(context, null, settings, null, context.packageManager, DeviceInfoProvider(context), null, null, null),
        table, settings, monitor, GsonUtils())

    @Test
    fun aGatewayMacThatChangedSinceTheLastCheckIsReported() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("home")
        shadowOf(info).setBSSID("10:20:30:40:50:60")
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(wifi).setConnectionInfo(info)
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { gateway = 0x0101A8C0 })

        assertFalse(detector.checkArpPoisoning().first)
        gatewayMac = "5c:e9:31:44:55:66"

        assertTrue(detector.checkArpPoisoning().first)
    }
}
