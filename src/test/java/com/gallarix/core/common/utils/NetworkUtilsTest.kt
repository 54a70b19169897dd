package com.gallarix.core.common.utils

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import com.gallarix.common.net.HttpHeaders
import com.gallarix.common.net.HttpResponse
import com.gallarix.core.common.prefs.PersistenceManager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.cert.Certificate

@RunWith(RobolectricTestRunner::class)
class NetworkUtilsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = PersistenceManager2(context)
    private val networkUtils = NetworkUtils(null, null, null,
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
}
