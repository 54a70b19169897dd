package app.mtp

import app.errors.CheckedException
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import vpn.status.ConnectionMonitor
import vpn.status.ConnectionStatus
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

class ZipResponseParserTest {
    private val monitor = object : ConnectionMonitor {
        override fun reset() {}
        override fun getReconnectTime() = 0L
        override fun getStatus(): ConnectionStatus = throw UnsupportedOperationException()
    }
    private val parser = ZipResponseParser(monitor, null)

    private fun response(code: Int, body: ByteArray, encoding: String? = null) = Response.Builder()
        .request(Request.Builder().url("https://gw.example/api").build()).protocol(Protocol.HTTP_1_1)
        .code(code).message("m").body(body.toResponseBody())
        .apply { if (encoding != null) header("Content-Encoding", encoding) }.build()

    @Test
    fun aGzipBodyIsUnzippedAndAFailedStatusThrows() {
        val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write("{\"a\":1}".toByteArray()) } }
        assertEquals("{\"a\":1}", parser.readResponse(response(200, zipped.toByteArray(), "gzip")).readBytes().decodeToString())
        assertEquals("plain", parser.readResponse(response(200, "plain".toByteArray())).readBytes().decodeToString())
        assertThrows(CheckedException::class.java) { parser.readResponse(response(503, ByteArray(0))) }
    }
}
