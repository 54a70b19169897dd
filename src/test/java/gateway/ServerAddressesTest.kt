package gateway

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerAddressesTest {
    @Test
    fun normalizeServerKeepsUrlsAndCompletesHostNames() {
        assertEquals("http://a.example", ServerAddresses.normalizeServer("  http://a.example "))
        assertEquals("https://eu.zone.vendor.example", ServerAddresses.normalizeServer("eu.zone"))
        assertEquals("https://gw1.gateway.example", ServerAddresses.normalizeServer("gw1.gateway.example"))
        assertEquals("https://acme.gateway.example", ServerAddresses.normalizeServer("acme"))
    }
}
