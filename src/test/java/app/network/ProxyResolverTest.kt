package app.network

import aws.smithy.kotlin.runtime.http.engine.ProxyConfig
import aws.smithy.kotlin.runtime.net.url.Url
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class ProxyResolverTest {
    private val bucket = Url.parse("https://bucket.s3.example.com/rules/yara.zip?x=1")

    private fun offering(vararg proxies: Proxy) = object : ProxySelector() {
        var asked: URI? = null
        override fun select(uri: URI): List<Proxy> = proxies.toList().also { asked = uri }
        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
    }

    private fun http(host: String, port: Int) =
        Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port))

    @Test
    fun theFirstHttpProxyIsUsedAndOnlySchemeHostAndPortAreAsked() {
        val selector = offering(Proxy.NO_PROXY, Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved("s", 1080)), http("proxy.corp", 8080), http("other", 3128))
        val config = ProxyResolver { selector }.select(bucket)
        assertEquals("http://proxy.corp:8080", (config as ProxyConfig.Http).url.toString())
        assertEquals(URI("https://bucket.s3.example.com:443"), selector.asked)
    }

    @Test
    fun anythingUnusableGoesDirect() {
        assertEquals(ProxyConfig.Direct, ProxyResolver { null }.select(bucket))
        assertEquals(ProxyConfig.Direct, ProxyResolver { offering(Proxy.NO_PROXY) }.select(bucket))
        assertEquals(ProxyConfig.Direct, ProxyResolver { offering(http("proxy.corp", 0)) }.select(bucket))
        assertEquals(ProxyConfig.Direct, ProxyResolver { offering(http(" ", 8080)) }.select(bucket))
        val failing = object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = throw IllegalArgumentException("bad config")
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        }
        assertEquals(ProxyConfig.Direct, ProxyResolver { failing }.select(bucket))
    }
}
