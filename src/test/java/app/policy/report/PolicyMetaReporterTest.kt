package app.policy.report

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.mtp.HttpExecutor
import app.mtp.RequestExecutor
import app.mtp.ResponseParser
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.gallarix.core.gson.GsonUtils
import com.obvoza.configuration.GwSettings
import com.obvoza.db.SharedDatabase
import crypto.StringCipher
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

@RunWith(RobolectricTestRunner::class)
class PolicyMetaReporterTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val cipher = AES256Cipher { "0123456789abcdef0123456789abcdef" }
    private val prefs = AppSettings(context, context.getSharedPreferences("pm", Context.MODE_PRIVATE), cipher, plain)
    private val db = Room.inMemoryDatabaseBuilder(context, SharedDatabase::class.java).allowMainThreadQueries().build()
    private val store = SettingsStore(prefs, cipher, PersistentEventLogger(db.persistentEventsDao()))

    @Test
    fun theChecksumStateIsPutToTheGatewayAndAFailureIsNotRetried() {
        store.setSettings(GwSettings("gw.example", null, "h1"))
        val sent = mutableListOf<String>()
        val monitor = object : ConnectionMonitor {
            override fun reset() {}
            override fun getReconnectTime() = 0L
            override fun getStatus() = ConnectionStatus()
        }
        val http = HttpExecutor { r ->
            sent += "${r.method} " + Buffer().also { r.createRequestBody().writeTo(it) }.readUtf8()
            Response.Builder().request(Request.Builder().url(r.url).build()).protocol(Protocol.HTTP_1_1)
                .code(if (sent.size == 1) 200 else 500).message("m").body("".toResponseBody()).build()
        }
        val reporter = PolicyMetaReporter(GsonUtils(), GatewayUrls(store),
            RequestExecutor({ http }, null, monitor, ResponseParser(monitor, null), null))

        reporter.reportPolicyMetaData(7, "abc", 100L, true, false)
        reporter.reportPolicyMetaData(7, "abc", 100L, false, true)
        assertEquals(listOf("PUT {\"policy_id\":7,\"checksum\":\"abc\",\"policy_update_time\":100,\"checksum_success\":true,\"periodic_report\":false}",
            "PUT {\"policy_id\":7,\"checksum\":\"abc\",\"policy_update_time\":100,\"checksum_success\":false,\"periodic_report\":true}"), sent)
    }
}
