package app.mtp

import app.errors.BaseRuntimeException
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

    /** Answers each attempt with the next outcome: a body, or the exception the parser throws. */
    private fun executor(vararg outcomes: Any): RequestExecutor {
        val left = outcomes.toMutableList()
        val parser = object : ResponseParser(monitor, null) {
            override fun readResponse(httpResponse: Response) = when (val next = left.removeAt(0)) {
                is String -> next.byteInputStream()
                else -> throw next as Exception
            }
        }
        val http = HttpExecutor { r ->
            Response.Builder().request(Request.Builder().url(r.url).build()).protocol(Protocol.HTTP_1_1).code(200)
                .message("OK").body("".toResponseBody()).build()
        }
        return RequestExecutor({ http }, device, monitor, parser, null).apply { retryDelayMillis = 0 }
    }

    private fun request(tries: Int) = HttpRequest.RequestBuilder().url("https://gw.example/a").setRetryCount(tries).build()

    @Test
    fun untypedFailuresAreRetriedUntilTheCountRunsOut() {
        assertEquals("ok", executor(IllegalStateException("x"), "ok").fetchString(request(2)))
        assertEquals(listOf("reset"), events)
        val e = assertThrows(BaseRuntimeException::class.java) {
            executor(IllegalStateException("a"), IllegalStateException("b")).fetchString(request(2))
        }
        assertEquals("b", e.message)
    }

    @Test
    fun aRemovedDeviceIsReportedAndNotRetried() {
        assertThrows(MessageRuntimeException::class.java) {
            executor(MessageRuntimeException("gone"), "ok").fetchString(request(3))
        }
        assertEquals(listOf("removed"), events)
    }
}
