/*
 * Drives a registration screen from the state that CgcRegistrationViewModel publishes.
 * onCreateView injects dependencies, builds the view model, inflates the binding and observes
 * registrationState; renderState then switches between a progress indicator, a JavaScript-enabled
 * web view, a VPN profile install intent and a timed error message. A page can hand a SAML payload
 * back through the "Android" JavaScript bridge, but only while the page's origin matches the
 * origin of the URL this fragment loaded. expectedOrigin and webLoadClient are written on the main
 * thread and read on the WebView bridge thread. A successful profile install, or no install intent
 * at all, leads to the status screen.
 */
package com.obvoza.cgc.registration

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.log.LogCategory
import com.obvoza.security.fox.R
import com.obvoza.vpn.VpnConnection
import com.obvoza.vpn.VpnUtils
import databinding.FragmentCgcRegistrationBinding
import di.ComponentProvider
import helpers.LifecycleHelper
import javax.inject.Inject
import logging.Logger
import store.DeviceStateStore

/**
 * Fragment that shows the CGC registration screen.
 */
class CgcRegistrationFragment : Fragment() {
    @Inject
    lateinit var vpnUtils: VpnUtils

    @Inject
    lateinit var vpnConnection: VpnConnection

    @Inject
    lateinit var preferences: DeviceStateStore

    @Inject
    lateinit var lifecycleHelper: LifecycleHelper

    val args: CgcRegistrationFragmentArgs by navArgs()
    lateinit var binding: FragmentCgcRegistrationBinding
    lateinit var viewModel: CgcRegistrationViewModel

    @Volatile
    private var webLoadClient: WebLoadClient? = null

    @Volatile
    private var expectedOrigin: String? = null

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment reaches the CREATED state.
     */
    private val vpnProfileLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onVpnProfileInstallationResult,
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle; back closes the whole activity instead of popping the
        // navigation back stack.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Injection happens here rather than in onCreate, so the @Inject fields are not usable
        // before onCreateView runs.
        ComponentProvider.get(this).inject(this)

        val appContext = requireContext().applicationContext as android.app.Application
        val factory = ViewModelProvider.AndroidViewModelFactory(appContext)
        viewModel = ViewModelProvider(this, factory).get(CgcRegistrationViewModel::class.java)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_cgc_registration,
            container,
            false,
        )
        // Bound to the view lifecycle and placed after binding is assigned, because renderState
        // writes to binding straight away.
        viewModel
            .registrationState
            .observe(viewLifecycleOwner) { stage -> this.renderState(stage) }
        initViews()

        return binding.root
    }

    private fun initViews() {
        // If both token and secureToken are present, the field ends up holding secureToken, and
        // that value is what register receives.
        args.token?.let { token ->
            val email = args.email
            val companyId = args.companyId
            viewModel.initRegistration(email, companyId, token)
            binding.tokenEditText.text?.apply {
                clear()
                append(token)
            }
        }
        args.secureToken?.let { secureToken ->
            binding.tokenEditText.text?.apply {
                clear()
                append(secureToken)
            }
            // Registers straight away, reading the value back from the field so it goes through
            // the same path as the submit button.
            viewModel.register(binding.tokenEditText.text?.toString())
        }
        binding.submitButton.setOnClickListener {
            viewModel.register(binding.tokenEditText.text?.toString())
        }
        binding.cancelButton.setOnClickListener {
            activity?.finish()
        }
    }

    private fun onVpnProfileInstallationResult(result: ActivityResult) {
        Logger.info(LogCategory.CONNECT_REGISTRATION, "Got VPN profile installation result: ${result.resultCode}")
        // Any other result code, such as a cancelled dialog, leaves the user on this screen with
        // no further action.
        if (result.resultCode == Activity.RESULT_OK) {
            redirectToStatus()
        }
    }

    private fun redirectToStatus() {
        navigateToStatusFragment()
    }

    private fun navigateToStatusFragment() {
        try {
            Logger.info(
                LogCategory.CONNECT_REGISTRATION,
                "Not registered to HM: Opening CGC status fragment of CGC activity",
            )
            findNavController().navigate(
                CgcRegistrationFragmentDirections.actionToCgcStatus(true),
            )
        } catch (ex: Exception) {
            Logger.error(LogCategory.CONNECT_REGISTRATION, "Failed to open status fragment", ex)
        }
    }

    private fun launchVpnService() {
        val intent = vpnUtils.vpnServiceIntent
        if (intent != null) {
            vpnProfileLauncher.launch(intent)
        } else {
            redirectToStatus()
        }
    }

    private fun renderState(state: RegistrationState) {
        Logger.info(LogCategory.CONNECT_REGISTRATION, "rendering: $state")
        // Both flags are recomputed for every state, so the previous state's visibility is always
        // reset.
        binding.setShowWebView(state is RegistrationState.ShowWebView)
        binding.setShowProgress(state is RegistrationState.Loading)
        if (state is RegistrationState.ShowWebView) {
            loadWebView(state.url)
        } else if (state == RegistrationState.InstallVpnProfile) {
            launchVpnService()
        } else if (state is RegistrationState.Error) {
            showError(state.messageRes)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun loadWebView(url: String) {
        Logger.info(LogCategory.CONNECT_REGISTRATION, "loading webview")
        // Set before loadUrl so the bridge compares incoming calls against the page this fragment
        // asked for.
        expectedOrigin = originOf(url)
        binding.webView.apply {
            settings.javaScriptEnabled = true
            // A static setting that applies to every WebView in the process, not just this one.
            WebView.setWebContentsDebuggingEnabled(false)
            webChromeClient = createChromeClient()
            webViewClient = createWebViewClient()
            // Exposed to pages as window.Android, which is the name the javascript: URL in
            // onPageFinished calls.
            addJavascriptInterface(JsInterface(), "Android")
            loadUrl(url)
        }
    }

    private fun createChromeClient(): WebChromeClient = ConsoleLogClient()

    private fun createWebViewClient(): WebViewClient = WebLoadClient().also { webLoadClient = it }

    private fun originOf(url: String): String? {
        val uri = Uri.parse(url)
        val host = uri.host ?: return null
        return "${uri.scheme}://$host:${uri.port}"
    }

    class ConsoleLogClient : WebChromeClient() {
        /**
         * Returning true marks every message as handled, so the WebView's own console logging is
         * suppressed; a null level is logged as info.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            consoleMessage?.also { message ->
                when (message.messageLevel()) {
                    ConsoleMessage.MessageLevel.DEBUG -> Logger.debug(
                        LogCategory.CONNECT_REGISTRATION,
                        formatConsoleMessage(consoleMessage),
                    )
                    ConsoleMessage.MessageLevel.TIP,
                    ConsoleMessage.MessageLevel.LOG,
                    null -> Logger.info(
                        LogCategory.CONNECT_REGISTRATION,
                        formatConsoleMessage(consoleMessage),
                    )
                    ConsoleMessage.MessageLevel.WARNING -> Logger.warn(
                        LogCategory.CONNECT_REGISTRATION,
                        formatConsoleMessage(consoleMessage),
                    )
                    ConsoleMessage.MessageLevel.ERROR -> Logger.error(
                        LogCategory.CONNECT_REGISTRATION,
                        formatConsoleMessage(consoleMessage),
                    )
                }
            }
            return true
        }

        private fun formatConsoleMessage(consoleMessage: ConsoleMessage): String =
            "JS Console: ${consoleMessage.message()} " +
                "[${consoleMessage.sourceId()}, line ${consoleMessage.lineNumber()}]"
    }

    class WebLoadClient : WebViewClient() {
        @Volatile
        var currentUrl: String? = null

        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?,
        ) {
            super.onPageStarted(view, url, favicon)
            currentUrl = url
        }

        override fun onPageFinished(
            view: WebView?,
            url: String?,
        ) {
            super.onPageFinished(view, url)
            Logger.info(LogCategory.CONNECT_REGISTRATION, "onPageFinished: $url")
            // Any finished URL containing "saml/sso/" makes the page run
            // getJsConnector().getSamlRespond() and pass the result to the bridge; if the page
            // lacks that function, the script throws and nothing arrives.
            if ((url ?: "").contains("saml/sso/") && view != null) {
                Logger.info(LogCategory.CONNECT_REGISTRATION, "calling getJsConnector")
                view.loadUrl("javascript:Android.onJsResponse(getJsConnector().getSamlRespond())")
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            super.onReceivedError(view, request, error)

            // A null request logs the text "null". errorCode is a WebViewClient ERROR_* value
            // rather than an HTTP status, and 500 is used only when the error is absent.
            logHttpError(
                request?.url.toString(),
                error?.errorCode
                    ?: 500,
            )
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?,
        ) {
            super.onReceivedHttpError(view, request, errorResponse)

            logHttpError(
                request?.url.toString(),
                errorResponse?.statusCode
                    ?: 500,
            )
        }

        private fun logHttpError(
            url: String,
            error: Int,
        ) {
            Logger.warn(
                LogCategory.CONNECT_REGISTRATION,
                "got code: $error for:\n$url",
            )
        }
    }

    /**
     * Returns the same TextView; the hide is posted on the view's own queue and runs after 3000
     * ms.
     */
    private fun showError(
        @StringRes errorMessage: Int,
    ): TextView =
        binding.errorMessage.apply {
            setText(errorMessage)
            visibility = View.VISIBLE
            postDelayed({ hideError(this) }, 3000L)
        }

    /**
     * INVISIBLE keeps the message's layout space, so surrounding views do not shift.
     */
    private fun hideError(textView: TextView) {
        textView.visibility = View.INVISIBLE
    }

    @Keep
    private inner class JsInterface {
        @JavascriptInterface
        fun onJsResponse(json: String) {
            try {
                Logger.info(LogCategory.CONNECT_REGISTRATION, "cgc onJsResponse received")
                val origin = webLoadClient?.currentUrl?.let { originOf(it) }
                if (origin == null || origin != expectedOrigin) {
                    Logger.info(LogCategory.CONNECT_REGISTRATION, "cgc onJsResponse ignored for origin: $origin")
                    return
                }
                val samlData = viewModel.parseSamlResponse(json)
                viewModel.handleLocalUser(samlData)
            } catch (ex: Exception) {
                Logger.warn(
                    LogCategory.CONNECT_REGISTRATION,
                    "Failed to process SAML response: ${ex.message}",
                )
            }
        }
    }

    companion object
}
