package app.netutil

import org.junit.Assert.assertEquals
import org.junit.Test

class IpUtilsTest {
    @Test
    fun anIpv6RangeOfOneAddressGivesItsHostRoute() {
        val v6 = IpUtils.ipToBigInteger("2001:db8::1")
        assertEquals(listOf(IpUtils.Ipv6Cidr(v6, 128)), IpUtils.rangeToIpv6Cidrs(v6, v6))
    }
}
