package app.proxy

import org.junit.Assert.assertEquals
import org.junit.Test

class ProxyServerTest {
    @Test
    fun aHeaderBlockEndedByBareLineFeedsEndsAtItsBlankLine() {
        val request = "GET / HTTP/1.1\r\nHost: a\n\nbody".byteInputStream()
        assertEquals(listOf("GET / HTTP/1.1", "Host: a", ""), List(3) { ProxyServer.readLine(request) })
        assertEquals("body", ProxyServer.readLine(request))
    }
}
