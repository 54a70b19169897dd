package app.netutil

import android.content.Context
import android.net.LinkProperties
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import java.net.InetAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class NetworkUtils2Test {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun dnsServersAndPrivateDnsComeFromTheLink() {
        val link = LinkProperties()
        for (dns in listOf("10.0.0.1", "fd00::1")) {
            ReflectionHelpers.callInstanceMethod<Any>(link, "addDnsServer",
                ClassParameter.from(InetAddress::class.java, InetAddress.getByName(dns)))
        }
        ReflectionHelpers.callInstanceMethod<Any>(link, "setUsePrivateDns", ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        assertEquals(listOf("10.0.0.1", InetAddress.getByName("fd00::1").hostAddress), NetworkUtils2.getNetworkDnsServers(null, link, true).first)
        assertTrue(NetworkUtils2.getNetworkDnsServers(null, link, true).second)
        assertEquals(emptyList<String>(), NetworkUtils2.getNetworkDnsServers(null, null, true).first)
    }

    @Test
    fun theLockdownAllowListIsTheSystemExcludedApps() {
        val resolver = context.contentResolver
        assertEquals(emptyList<String>(), NetworkUtils2.getSystemExcludedApps(context))
        Settings.Secure.putString(resolver, "always_on_vpn_lockdown_whitelist", "a.b,c.d")
        assertEquals(listOf("a.b", "c.d"), NetworkUtils2.getSystemExcludedApps(context))
    }
}
