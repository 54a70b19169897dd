package app.mtp

import app.errors.BaseRuntimeException
import app.errors.ConfigException
import app.errors.MessageRuntimeException
import devices.ConnectivityEvent
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vpn.status.ConnectionMonitor
import vpn.status.ConnectionStatus

@RunWith(RobolectricTestRunner::class)
class RequestExecutorTest {
    private val events = mutableListOf<String>()
    private val monitor = object : ConnectionMonitor {
        override fun reset() { events += "reset" }
        override fun getReconnectTime() = 0L
        override fun getStatus() = ConnectionStatus()
    }
    private val device = object : ConnectivityEvent {
        override fun getDeviceId() = "1"
        override fun logEvent(event: String, extra: String?) {}
        override fun onDeviceRemoved() { events += "removed" }
    }

    /** The gateway answers each attempt with the next status code and the body "ok". */
    private fun executor(vararg codes: Int): RequestExecutor {
        val left = codes.toMutableList()
        val http = HttpExecutor { r ->
            Response.Builder().request(Request.Builder().url(r.url).build()).protocol(Protocol.HTTP_1_1)
                .code(left.removeAt(0)).message("m").body("ok".toResponseBody()).build()
        }
        return RequestExecutor({ http }, device, monitor, ResponseParser(monitor, null), null).apply { retryDelayMillis = 0 }
    }

    private fun request(tries: Int) = HttpRequest.RequestBuilder().url("https://gw.example/a").setRetryCount(tries).build()

    @Test
    fun otherFailuresAreRetriedUntilTheCountRunsOut() {
        assertEquals("ok", executor(500, 200).fetchString(request(2)))
        assertEquals(listOf("reset"), events)
        assertThrows(BaseRuntimeException::class.java) { executor(500, 404).fetchString(request(2)) }
    }

    @Test
    fun theServersTypedAnswersEndTheCallAndARemovedDeviceIsReported() {
        assertThrows(ConfigException::class.java) { executor(403, 200).fetchString(request(3)) }
        assertThrows(MessageRuntimeException::class.java) { executor(410, 200).fetchString(request(3)) }
        assertEquals(listOf("removed"), events)
    }
}
