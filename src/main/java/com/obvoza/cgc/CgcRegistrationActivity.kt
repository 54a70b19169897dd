/*
 * Runs a registration flow and then starts a VPN through vpnUtils. On create, a persisted flag
 * decides between starting the VPN at once and observing registration status from the view model.
 * That status may supply a URL, which is loaded in an embedded WebView with JavaScript on. When an
 * SSO page finishes, the WebView client injects a call back into the JsInterface bridge, and the
 * bridge forwards the response to the view model only when the current page's origin equals the
 * origin of the first loaded URL. A successful Finished status starts the VPN, and a local
 * broadcast receiver then clears the registration flag on the binding.
 */
package com.obvoza.cgc

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.BaseActivity
import com.obvoza.security.fox.R
import com.obvoza.vpn.VpnUtils
import com.gallarix.core.common.logging.Logger2
import app.shared.managers.prefs.SbmPersistenceManager
import app.shared.ui.views.databinding.CloudGuardConnectBinding
import javax.inject.Inject

class CgcRegistrationActivity : BaseActivity() {

    @Inject
    lateinit var vpnUtils: VpnUtils

    @Inject
    lateinit var sbmPersistenceManager: SbmPersistenceManager

    private var startReceiver: BroadcastReceiver? = null

    @Volatile
    private var ssoClient: SsoWebViewClient? = null

    /**
     * Set once per loadWebView before the page loads. Every bridge call is checked against it.
     */
    @Volatile
    private var expectedOrigin: String? = null

    lateinit var viewModel: CgcRegistrationViewModel
    lateinit var binding: CloudGuardConnectBinding

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.info("onActivityResult requestCode:[$requestCode] resultCode:[$resultCode]")
        // 1000 is the code startVpn uses. A cancelled or failed result registers nothing, so the
        // binding stays in its registering state.
        if (1000 == requestCode && resultCode == Activity.RESULT_OK) {
            registerStartReceiver()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent =
            (this.applicationContext as ObvozaApplication).appComponent()
        appComponent.inject(this)
        val factory = CgcRegistrationViewModelFactory(appComponent)
        viewModel = ViewModelProvider(this, factory).get(CgcRegistrationViewModel::class.java)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_cloud_guard_connect)
        binding.connectTitle.setTitle(R.string.sand_blast_mobile_text)
        // In this branch no status observer is attached, so renderStatus and the WebView flow
        // never run.
        if (sbmPersistenceManager.getPersistentBoolean(SbmPersistenceManager.DebugFlag.IS_REGISTERED_TO_CGC)) {
            // we have already registered. just try to start vpn.
            startVpn()
        } else {
            viewModel.getGgcRegStatus().observe(this, Observer {
                renderStatus(it)
            })
            binding.setDuringRegistration(true)
            viewModel.prepareRegistration(intent)
        }
    }

    private fun startVpn() {
        val startIntent = vpnUtils.vpnServiceIntent
        if (startIntent == null) {
            registerStartReceiver()
        } else {
            // 1000 is the request code checked in onActivityResult
            startActivityForResult(startIntent, 1000)
        }
    }

    override fun onPause() {
        super.onPause()

        // The receiver only exists after registerStartReceiver has run. Once paused, a later
        // started broadcast no longer reaches it.
        startReceiver?.let {
            Logger2.info("unregister start receiver")
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }

    }

    private fun registerStartReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                Logger2.info("CGC is started")
                binding.setDuringRegistration(false)
            }
        }
        Logger2.info("registrating receiver for start")
        // The receiver is registered before validateVpn is called, so the started action that call
        // may lead to already has a listener.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter().apply {
                this.addAction("ACTION_GCG_STARTED")
            })
        startReceiver = receiver
        vpnUtils.validateVpn("EVENT_CGC_ACTIVATION")
    }

    private fun renderStatus(it: GgcRegistrationStatus) {
        Logger2.info("rendering: $it")
        // Only WebViewToken sets the registering flag. Every other status clears it, including
        // Finished, before the check below runs.
        when (it) {
            is GgcRegistrationStatus.WebViewToken -> {
                binding.swagIsDuringRegistering = true
                loadWebView(it.url)
            }
            else -> {
                binding.swagIsDuringRegistering = false
            }
        }
        if (it is GgcRegistrationStatus.Finished) {
            if (it.isSuccessful) {
                startVpn()
            } else {
                Toast.makeText(this@CgcRegistrationActivity, "error", Toast.LENGTH_LONG).show()
                Logger2.error("Finished with error", it.exception)
            }
        }

    }

    private fun createWebViewClient(): WebViewClient {
        return SsoWebViewClient().also { ssoClient = it }
    }

    private fun originOf(url: String): String? {
        val uri = Uri.parse(url)
        val host = uri.host ?: return null
        return "${uri.scheme}://$host:${uri.port}"
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun loadWebView(url: String) {
        Logger2.info("loading webview")
        val webView = binding.ssoWebview
        val settings = webView.settings
        settings.javaScriptEnabled = true

        // The origin is captured before loading, because redirects will later change the client's
        // currentUrl.
        expectedOrigin = originOf(url)
        // The new client is also stored in ssoClient, so the bridge reads the URL of this client's
        // current page.
        webView.webViewClient = createWebViewClient()
        // The name "Android" must match the object used in the javascript: URL in onPageFinished.
        webView.addJavascriptInterface(JsInterface(), "Android")
        webView.loadUrl(url)

    }

    @Keep
    private inner class JsInterface {
        @JavascriptInterface
        fun onJsResponse(json: String) {
            Logger2.info("cgc onJsResponse: $json")
            val origin = ssoClient?.currentUrl?.let { originOf(it) }
            // A null origin means no page has started yet or the page has no host. Either case, or
            // any mismatch, drops the response without reaching the view model.
            if (origin == null || origin != expectedOrigin) {
                Logger2.info("cgc onJsResponse ignored for origin: $origin")
                return
            }
            viewModel.onJsConnectorEvent(json)
        }
    }

    class SsoWebViewClient : WebViewClient() {

        @Volatile
        var currentUrl: String? = null

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            currentUrl = url
        }

        private fun logError(url: String?, statusCode: Int) {
            Logger2.debug("got code: $statusCode for:\n$url")
            // Only logs. No state changes on any error.
            if (url != null && url.contains("saml/sso")) {
                Logger2.debug("got error...")
            }
        }

        /**
         * Plain substring match anywhere in the URL, including the query.
         */
        private fun isSsoUrl(url: String): Boolean {
            return if (url.contains("saml/sso")) {
                true
            } else {
                false
            }
        }


        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Logger2.info("onPageFinished: $url")
            if (url != null && url.contains("saml/sso") && view != null) {
                // ask the SSO page for its SAML response through the JS bridge
                Logger2.info("calling getJsConnector")
                // A javascript: URL runs in the loaded page. It passes the result of the page's
                // own getJsConnector().getSamlRespond() into the bridge's onJsResponse, which
                // applies the origin check.
                view.loadUrl("javascript:Android.onJsResponse(getJsConnector().getSamlRespond())")
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            logError(failingUrl, errorCode)
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // With a null request, request?.url.toString() gives the string "null", not null, so
            // logError's null check does not skip it. A missing response logs 500.
            logError(request?.url.toString(), errorResponse?.statusCode ?: 500)
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The non-null URL is bound to a lambda parameter named onJsResponse. Returning true
            // cancels that navigation inside the WebView, and false lets it load.
            url?.let { onJsResponse ->
                return isSsoUrl(onJsResponse)
            }
            return false
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request maps to an empty string, which is never an SSO URL, so the load
            // proceeds.
            val weUrl = request?.url?.toString() ?: ""
            return isSsoUrl(weUrl)
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            logError(request?.url.toString(), error?.errorCode ?: 500)
        }
    }


}
