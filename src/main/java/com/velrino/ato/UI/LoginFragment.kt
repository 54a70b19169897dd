/*
 * Hosts a full-screen WebView that walks the user through a web sign-in and registration page,
 * then reports the result to the hosting activity through ATOCallbackActivity. onAttach takes the
 * callback, onViewCreated reads mail, start URL, session and gateway base URL from the arguments
 * and wipes WebView cookies, and onResume loads the start URL. The WebView client reloads
 * intercepted "/landing" navigations with basic headers plus the session token, turns errors on
 * "/landing" URLs into onFailure calls, and fills the user name field on the SAML request page.
 * Landing pages go to handleLandingPage, which reads the registration_status cookie, and a SUCCESS
 * status stores the details and gateway address before onSuccess is called.
 */
package com.velrino.ato.UI

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.velrino.ato.ATOError
import com.velrino.ato.ATOMain
import com.velrino.ato.interfaces.ATOCallbackActivity
import com.velrino.ato.network.URLBuilder
import com.velrino.ato.singleton.Logger
import com.velrino.ato.singleton.StorageManager
import com.velrino.ato.singleton.UserManager

import org.json.JSONObject

import java.util.HashMap

/**
 * This class is used to display the ADFS login page to the user.
 * Cookies are cleared before the page is loaded, so the user is always prompted for credentials.
 */
class LoginFragment : Fragment() {

    companion object {
        val tag: String by lazy { "LoginFragment" }
    }

    /**
     * These four values come from the fragment arguments in onViewCreated; being lateinit, any
     * read before that point throws.
     */
    lateinit var mail : String
    lateinit var session : String
    lateinit var startURL : String
    lateinit var gwBaseUrl:String
    lateinit var callback: ATOCallbackActivity

    lateinit var webView: WebView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement ATOCallbackActivity; otherwise the error is logged
        // and attaching fails with an exception.
        if (context is ATOCallbackActivity)
        {
            callback = context
        }
        else
        {
            Logger.log(Log.ERROR, LoginFragment.tag, "Error : no callback!\n Parent Activity must implement "+ATOCallbackActivity::class)
            throw RuntimeException(LoginFragment.tag+" : Error : no callback!\n Parent Activity must implement "+ATOCallbackActivity::class)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment must be placed in a container, since a null container throws here instead
        // of building the WebView.
        webView = WebView(container?.context ?: throw NullPointerException())
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.webViewClient = this.generateWebViewClient()

        return webView
    }

    override fun onResume() {
        super.onResume()

        // Because loading happens in onResume, every resume reloads the start URL and restarts the
        // flow from its first page.
        webView.loadUrl(startURL)
    }

    private fun generateWebViewClient() : WebViewClient {
        return object : WebViewClient() {
            private fun shouldOverRide(view: WebView?, url:String):Boolean{
                // Returning true cancels the WebView's own load, and the manual loadUrl below
                // replaces it with one that carries the extra headers.
                if (url.contains("/landing")) {

                    // The HashMap constructor copies the shared basic headers, so adding the
                    // session token leaves URLBuilder.basicHeaders unchanged.
                    val headers = HashMap<String, String>(URLBuilder.basicHeaders)
                    headers["Registration-Session-Token"] = session
                    view?.loadUrl(url, headers)

                    Logger.log(Log.INFO, LoginFragment.tag, "shouldOverRide\n true")
                    return true
                }
                return false
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A null URL becomes an empty string, which never contains "/landing", so the
                // WebView loads it normally.
                return shouldOverRide(view, url ?: "")
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // With a null request this logs the text "null".
                val headers = request?.requestHeaders.toString()
                Logger.log(Log.INFO, LoginFragment.tag, "shouldOverRide Headers - $headers")

                val url = request?.url?.toString() ?: ""
                return shouldOverRide(view, url)
            }

            /**
             * Only failures on "/landing" URLs are reported; for example, status 307 becomes
             * RegistrationSessionExpired, while 500 or any other code becomes ServerError.
             */
            private fun onReceivedHttpError(failingUrl: String?, statusCode: Int) {
                if (failingUrl?.contains("/landing") == true) {
                    Logger.log(Log.WARN, LoginFragment.tag, "onReceivedHttpError: ADFS authenticator failed. response code: ${statusCode}}")
                    val errorMessage = "ADFS registration failed with mail $mail"

                    when (statusCode) {
                        307 -> callback.onFailure(ATOError.RegistrationSessionExpired(errorMessage), this@LoginFragment)
                        else -> callback.onFailure(ATOError.ServerError(errorMessage), this@LoginFragment)
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Here errorCode is a WebView error code, not an HTTP status, so it never equals
                // 307 and always maps to ServerError.
                onReceivedHttpError(failingUrl, errorCode)
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // With a null request the URL becomes the string "null", which is ignored; a
                // missing error defaults to 500, giving ServerError.
                onReceivedHttpError(request?.url.toString(), error?.errorCode ?: 500)
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                onReceivedHttpError(request?.url.toString(), errorResponse?.statusCode ?: 500)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Logger.log(Log.DEBUG, LoginFragment.tag, "onPageFinished\n" + url)
                // Every finished page whose URL contains "/landing" is checked for the
                // registration result cookie.
                if (url?.contains("/landing") == true) {
                    handleLandingPage(url)
                }
                if (url != null && url.contains("/adfs/ls/?SAMLRequest=") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The mail is inserted as an escaped JavaScript string literal
                    view?.evaluateJavascript("javascript:document.getElementById('userNameInput').value = ${JSONObject.quote(mail)};", object : ValueCallback<String?> {
                        override fun onReceiveValue(s: String?) {
                        }
                    })
                }

                // After each page, the cache, including its disk files, and the back/forward
                // history are cleared.
                webView.clearCache(true)
                webView.clearHistory()
            }
        }
    }

    private fun handleLandingPage(url:String) {
        Logger.log(Log.INFO, LoginFragment.tag, "handleLandingPage")
        // A cookie string such as "registration_status=SUCCESS; lang=en" is split on ';', trimmed
        // and split on '=', giving handGesture "SUCCESS"; a null cookie string yields an empty
        // list and leaves handGesture null.
        val cookies = CookieManager.getInstance().getCookie(url)?.split(";").orEmpty()
        var handGesture : String? = null
        cookies.forEach {
            val pair = it.trim().split("=")
            val key = pair[0]
            val value = pair[1]
            when (key) {
                "registration_status" -> {
                    // If the cookie appears more than once, the last value wins.
                    handGesture = value
                }
                else -> Logger.log(Log.DEBUG, LoginFragment.tag, "Receive unknown cookie - $key")
            }
        }

        // Only SUCCESS and FAILED reach the callback; PENDING_ACTIVATION, a missing cookie or any
        // other value is only logged, so the host gets no result.
        when (handGesture) {
            "SUCCESS" -> onFinishedRegistration()
            "PENDING_ACTIVATION" -> Logger.log(Log.WARN, LoginFragment.tag, "REGISTRATION_PENDING_ACTIVATION is not implement yet")
            "FAILED" -> {
                val errorMessage = "ADFS registration failed with mail $mail"
                callback.onFailure(ATOError.ServerError(errorMessage), this)
            }
            else -> Logger.log(Log.WARN, LoginFragment.tag, "$handGesture is not implement")
        }
    }

    /**
     * Stores the registration details and the gateway address, then reports success.
     */
    private fun onFinishedRegistration() {
        Logger.log(Log.INFO, LoginFragment.tag, "onFinishedRegistration")
        // The details and gateway address are stored and applied before onSuccess, so the host
        // sees the new server address when it is notified.
        UserManager.setInitiateRegistrationDetails(mail, session)
        StorageManager.save("dynamic_base_url", gwBaseUrl)
        ATOMain.getInstance().setServerAddress(gwBaseUrl)
        callback.onSuccess(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (this.arguments != null) {
            // Each of the four keys is required; a missing one throws NullPointerException.
            mail = this.arguments?.getString("mail") ?: throw NullPointerException()
            startURL = this.arguments?.getString("url") ?: throw NullPointerException()
            session = this.arguments?.getString("session") ?: throw NullPointerException()
            gwBaseUrl = this.arguments?.getString("gwBaseUrl") ?: throw NullPointerException()
        }

        // onViewCreated runs before onResume, so cookies are already gone when the start URL first
        // loads.
        clearCookies()
    }

    private fun clearCookies() {
        // Newer devices use the CookieManager methods added in LOLLIPOP_MR1, and older ones fall
        // back to CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            clearCookiesLollipop()
            Log.d(this.tag, "Using clearCookies code for API >=" + Build.VERSION_CODES.LOLLIPOP_MR1)
        } else {
            clearCookiesICS()
        }
    }

    /**
     * Remove all cookies associated with the session for WebViews running on ICS
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private fun clearCookiesICS() {
        // On these older devices, CookieSyncManager must be created before CookieManager changes
        // can be synced.
        val syncManager = CookieSyncManager.createInstance(this.activity)
        inSync(syncManager) {
            val instance = CookieManager.getInstance()
            instance.removeAllCookie()
            instance.removeSessionCookie()
        }
    }

    /**
     * Remove all cookies associated with the session for WebViews running on LOLLIPOP_MR1
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private fun clearCookiesLollipop() {
        val instance = CookieManager.getInstance()
        // A null callback means removal runs without any completion notice, and flush then writes
        // the cookie store to persistent storage.
        instance.removeAllCookies(null)
        instance.flush()
    }

    /**
     * Runs the block between startSync and stopSync, then syncs the cookies.
     */
    private inline fun inSync(syncManager: CookieSyncManager, block: (CookieSyncManager) -> Unit) {
        // Syncing is started before the block runs and stopped after it, then one explicit sync
        // pushes the removals out.
        syncManager.startSync()
        block(syncManager)
        syncManager.stopSync()
        syncManager.sync()
    }
}
