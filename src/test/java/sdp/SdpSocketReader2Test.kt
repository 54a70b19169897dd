package sdp

import messages.SdpSocketInMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer

class SdpSocketReader2Test {

    private fun frame(code: Int, payload: String): ByteArray {
        val body = payload.toByteArray()
        return ByteBuffer.allocate(12 + body.size).putInt(1).putInt(code).putInt(body.size).put(body).array()
    }

    @Test
    fun rebuildsFramesThatArriveInPieces() {
        val received = mutableListOf<SdpSocketInMessage>()
        val reader = SdpSocketReader2 { received.add(it) }
        val bytes = frame(16777475, "{\"a\":1}") + frame(16777728, "xyz")

        reader.processMessage(bytes.copyOfRange(0, 15))
        reader.processMessage(bytes.copyOfRange(15, bytes.size))

        assertEquals(
            listOf(SdpSocketInMessage(16777475, "{\"a\":1}"), SdpSocketInMessage(16777728, "xyz")),
            received
        )
    }

    @Test
    fun aFrameThatCannotBeDispatchedDoesNotStopTheFramesAfterIt() {
        val received = mutableListOf<SdpSocketInMessage>()
        val reader = SdpSocketReader2 { received.add(it) }

        reader.processMessage(frame(Int.MIN_VALUE, "x"))
        reader.processMessage(frame(16777728, "xyz"))

        assertEquals(listOf(SdpSocketInMessage(16777728, "xyz")), received)
    }
}
