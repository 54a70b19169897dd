package app.network

import androidx.test.core.app.ApplicationProvider
import app.core.DeviceLanguage
import app.detection.collect.NetworkMonitor
import app.errors.WrappedRuntimeException
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.util.Collections

/**
 * A download goes out through the S3 client that S3ClientFactory builds, over the platform's proxy
 * (a local one here that refuses every tunnel), and its failure reaches the caller wrapped.
 */
@RunWith(RobolectricTestRunner::class)
class S3DownloadUtilsTest {
    @Test
    fun downloadGoesThroughThePlatformProxyAndWrapsItsFailure() {
        val requestLines = Collections.synchronizedList(mutableListOf<String>())
        val proxy = ServerSocket(0, 10, InetAddress.getLoopbackAddress())
        Thread {
            try {
                repeat(10) {
                    proxy.accept().use { socket ->
                        requestLines.add(socket.getInputStream().bufferedReader().readLine())
                        socket.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".toByteArray())
                    }
                }
            } catch (closed: IOException) {
            }
        }.start()
        val platformSelector = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(proxy.inetAddress, proxy.localPort)))
            override fun connectFailed(uri: URI, address: SocketAddress, failure: IOException) {}
        })
        val networkMonitor = object : NetworkMonitor(null, null, null, null, null, null, null, null, null, null) {
            override fun shouldCheckSelfRedirect(userAgent: String?) = false
            override fun addWifiDetails(json: JsonObject?) {}
        }
        val downloader = S3DownloadUtils(S3ClientFactory(networkMonitor), DeviceLanguage(ApplicationProvider.getApplicationContext()))
        try {
            runBlocking {
                downloader.downloadFile("AKIDEXAMPLE", "secret", "us-east-1", "policies", "dir/policy.json", "file key", 0L, true)
            }
            fail("a refused download must throw")
        } catch (expected: WrappedRuntimeException) {
            assertTrue(expected.cause is Exception)
        } finally {
            ProxySelector.setDefault(platformSelector)
            proxy.close()
        }
        assertEquals("CONNECT policies.s3.us-east-1.amazonaws.com:443 HTTP/1.1", requestLines.first())
    }
}
