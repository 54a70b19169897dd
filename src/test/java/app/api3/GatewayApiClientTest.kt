package app.api3

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.detection.collect.AnalyticsTracker
import app.detection.collect.DeviceInfoProvider
import app.mtp.HttpExecutor
import app.mtp.RequestExecutor
import app.mtp.ResponseParser
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.obvoza.configuration.GwSettings
import com.obvoza.db.SharedDatabase
import crypto.StringCipher
import device.DeviceSupport
import gateway.GatewayUrls
import gateway.SettingsStore
import melroren.PersistentEventLogger
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vpn.status.ConnectionMonitor
import vpn.status.ConnectionStatus
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class GatewayApiClientTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val cipher = AES256Cipher { "0123456789abcdef0123456789abcdef" }
    private val prefs = AppSettings(context, context.getSharedPreferences("ga", Context.MODE_PRIVATE), cipher, plain)
    private val db = Room.inMemoryDatabaseBuilder(context, SharedDatabase::class.java).allowMainThreadQueries().build()
    private val store = SettingsStore(prefs, cipher, PersistentEventLogger(db.persistentEventsDao()))
    private val sent = mutableListOf<String>()

    private fun client(): GatewayApiClient {
        val monitor = object : ConnectionMonitor {
            override fun reset() {}
            override fun getReconnectTime() = 0L
            override fun getStatus() = ConnectionStatus()
        }
        val parser = ResponseParser(monitor, null)
        val http = HttpExecutor { r ->
            sent += "${r.method} ${r.url} ${r.headers["client-version"]} " + Buffer().also { r.createRequestBody().writeTo(it) }.readUtf8()
            Response.Builder().request(Request.Builder().url(r.url).build()).protocol(Protocol.HTTP_1_1).code(200)
                .message("OK").body("{\"ok\":true}".toResponseBody()).build()
        }
        val support = DeviceSupport(context, null, prefs, null, context.packageManager, DeviceInfoProvider(context), null, null, null)
        val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, _, _ -> null } as AnalyticsTracker
        return GatewayApiClient(context, support, RequestExecutor({ http }, null, monitor, parser, null), GatewayUrls(store), store, tracker)
    }

    @Test
    fun aClientCallIsPostedToItsApiClassWithTheClientVersion() {
        store.setSettings(GwSettings("gw.example", null, "h1"))
        assertEquals("{\"ok\":true}", client().invokeRequest("{\"a\":1}", "Scan"))
        assertEquals(listOf("POST https://gw.example/device-registration/v1/api?device_hash=h1&apiClass=Scan " +
            "6.0.13.11665 {\"a\":1}"), sent)
    }
}
