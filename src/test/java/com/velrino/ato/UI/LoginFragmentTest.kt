package com.velrino.ato.UI

import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.velrino.ato.ATOError
import com.velrino.ato.interfaces.ATOCallbackActivity
import com.velrino.ato.interfaces.ATOLogger
import com.velrino.ato.network.URLBuilder
import com.velrino.ato.singleton.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    class Host : FragmentActivity(), ATOCallbackActivity {
        val errors = mutableListOf<ATOError>()
        override fun onSuccess(fragment: Fragment) {}
        override fun onFailure(error: ATOError, fragment: Fragment) { errors += error }
    }

    private val landing = "https://gw.example.com/landing"
    private lateinit var host: Host
    private lateinit var fragment: LoginFragment
    private lateinit var client: WebViewClient

    @Before
    fun showLoginPage() {
        Logger.Instance.logger = object : ATOLogger {
            override fun log(priority: Int, vararg msg: String) {}
        }
        // initATO and the device set these before any login page is shown
        URLBuilder.Value_OS_ID = "os-1"
        System.setProperty("http.agent", "agent-1")
        host = Robolectric.buildActivity(Host::class.java).setup().get()
        fragment = LoginFragment().apply {
            arguments = bundleOf("mail" to "u@example.com", "url" to "https://adfs.example.com/start",
                "session" to "token-1", "gwBaseUrl" to "https://gw.example.com/")
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        client = shadowOf(fragment.webView).webViewClient
    }

    @Test
    fun theLandingPageIsLoadedWithTheSessionToken() {
        assertTrue(client.shouldOverrideUrlLoading(fragment.webView, landing))
        assertEquals("token-1", shadowOf(fragment.webView).lastAdditionalHttpHeaders["Registration-Session-Token"])
    }

    @Test
    fun aLandingPageErrorReachesTheCallback() {
        client.onReceivedError(fragment.webView, -2, "host lookup", landing)

        assertTrue(host.errors.single() is ATOError.ServerError)
    }

    @Test
    fun aLandingPageWithoutCookiesReportsNothing() {
        client.onPageFinished(fragment.webView, landing)

        assertTrue(host.errors.isEmpty())
    }
}
