package com.velrolio.sdk.sdp_socket.impl.reader

import app.state.Status
import java.io.ByteArrayInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue
import org.junit.Test

class SdpSocketReaderTest {
    private val scope = CoroutineScope(Dispatchers.Default)

    @Test
    fun theServerClosingTheConnectionIsReportedAsAnError() = runBlocking {
        val reader = SdpSocketReader(scope, Dispatchers.Default)
        try {
            reader.start(ByteArrayInputStream(ByteArray(0)))

            assertTrue(withTimeout(5_000) { reader.eventFlow.first() } is Status.Error)
        } finally {
            scope.cancel()
        }
    }
}
