package com.gallarix.core.common.utils

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import com.gallarix.common.net.HttpHeaders
import com.gallarix.common.net.HttpResponse
import com.gallarix.core.common.prefs.PersistenceManager2
import app.mtp.InsecureHttpClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.security.cert.Certificate

@RunWith(RobolectricTestRunner::class)
class NetworkUtilsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = PersistenceManager2(context)
    private val requested = mutableListOf<String>()
    private var portalBody = "<html>Sign in to the hotel Wi-Fi</html>"

    /** The network: the check page redirects to a portal page, which answers portalBody. */
    private val network = Interceptor { chain ->
        val url = chain.request().url
        requested += url.host
        val response = Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).message("")
        if (url.host == "portal.example") response.code(200).body(portalBody.toResponseBody()).build()
        else response.code(302).header("Location", "http://portal.example/login").body("".toResponseBody()).build()
    }

    private val networkUtils = NetworkUtils(null, { InsecureHttpClient(OkHttpClient.Builder(), "test", listOf(network)) }, null,
        context.getSystemService(WifiManager::class.java), CommonUtils(context), null,
        context.getSystemService(ConnectivityManager::class.java), null,
        GeoLocationUtils(context, context.getSystemService(LocationManager::class.java), prefs), prefs,
        null, null, null)

    private fun page(body: String) = object : HttpResponse {
        override fun getStatusCode() = 200
        override fun readBody() = body
        override fun getCertificates(): List<Certificate> = emptyList()
        override fun getHeaders(): HttpHeaders = throw AssertionError("a 200 has no Location to read")
        override fun close() {}
    }

    @Test
    fun aForeignPageIsCaptiveOneStillHoldingACheckTokenIsTamperedAndAnEmptyOneIsANetworkError() {
        val portal = networkUtils.isCaptive(null, page("<html>Sign in to the hotel Wi-Fi</html>"), "http://check")
        assertTrue(portal.isCaptive)
        assertFalse(portal.isTampered)
        assertEquals(listOf("http://check"), portal.redirectUrls)

        val tampered = networkUtils.isCaptive(null, page("<p>injected</p>Duis aute irure dolor in reprehenderit in " +
                "voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non " +
                "proident, sunt in culpa qui officia deserunt mollit anim id est laborum."), "http://check")
        assertFalse(tampered.isCaptive)
        assertTrue(tampered.isTampered)

        val empty = networkUtils.isCaptive(null, page(""), "http://check")
        assertFalse(empty.isCaptive)
        assertTrue(empty.isNetworkError)
    }

    @Test
    fun aCaptiveWifiIsCheckedAgainAtOnceWhileAnyOtherVerdictHoldsOffTheNextCheck() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

        val captive = networkUtils.isCaptiveNetwork()
        assertTrue(captive.isCaptive)
        assertEquals("http://portal.example/login", captive.redirectUrls[1])
        assertEquals(listOf("bosko.service.example", "portal.example"), requested)

        portalBody = ""
        val error = networkUtils.isCaptiveNetwork()
        assertTrue(error.isNetworkError)
        assertEquals(4, requested.size)

        assertFalse(networkUtils.isCaptiveNetwork().isCaptive)
        assertEquals(4, requested.size)
    }
}
