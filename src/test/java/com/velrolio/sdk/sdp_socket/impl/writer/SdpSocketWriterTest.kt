package com.velrolio.sdk.sdp_socket.impl.writer

import app.network6.SdpTools
import app.result.Result
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import messages.SdpSocketInMessage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SdpSocketWriterTest {
    private val scope = CoroutineScope(Dispatchers.Default)

    private fun send(out: OutputStream, message: SdpSocketInMessage): Result = runBlocking {
        val writer = SdpSocketWriter(SdpTools(null, null, null, null, null), scope, Dispatchers.Default)
        writer.start(out)
        writer.write(message)
        withTimeout(5_000) { writer.resultFlow.first() }.also {
            writer.stop()
            scope.cancel()
        }
    }

    @Test
    fun aMessageGoesOutAsOneFrameWithItsCodeAndUtf8Length() {
        val out = ByteArrayOutputStream()

        assertSame(Result.Empty, send(out, SdpSocketInMessage(0x01000103, "é!")))
        val payload = "é!".toByteArray(Charsets.UTF_8)
        assertArrayEquals(byteArrayOf(1, 0, 0, 0, 1, 0, 1, 3, 0, 0, 0, 3) + payload, out.toByteArray())
    }

    @Test
    fun aFailedWriteIsReportedWithItsError() {
        val broken = object : OutputStream() {
            override fun write(b: Int) = throw IOException("Broken pipe")
            override fun write(b: ByteArray) = throw IOException("Broken pipe")
        }

        val result = send(broken, SdpSocketInMessage(0x0e000000, ""))
        assertTrue(result is Result.Failure && result.error.message == "Broken pipe")
    }
}
