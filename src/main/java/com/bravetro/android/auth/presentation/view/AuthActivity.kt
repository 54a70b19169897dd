/*
 * Runs a browser-based sign-in. On a resume with no callback, if browserOpened is false, it opens
 * the URL from the "URL" extra in a Custom Tab, or in a plain browser view intent when no Custom
 * Tab handler exists. The browserOpened flag survives recreation through the saved instance state.
 * When the redirect comes back as a new intent whose scheme matches the auth scheme and whose path
 * is "/callback", onResume passes its data to the view model. The activity finishes when
 * authResults emits, or when it resumes without a callback after the browser was already opened.
 */
package com.bravetro.android.auth.presentation.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.auth.AuthViewModel
import ui.binding.AuthBinding
import di.AppContainer
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.di.analysis.Logger
import com.obvoza.security.fox.R

class AuthActivity : AppCompatActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var binding: AuthBinding
    /**
     * The lazy delegate reads viewModelFactory on first access, so viewModel must not be used
     * before the inject call in onCreate.
     */
    private val viewModel by viewModels<AuthViewModel> { viewModelFactory }

    private var browserOpened: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContainer.appComponent.inject(this)
        // Restoring the flag stops a recreated activity from opening the browser a second time.
        browserOpened = savedInstanceState?.getBoolean("browserOpened") ?: false

        binding = AuthBinding.inflate(layoutInflater)
        val view = binding.rootView
        setContentView(view)
        initListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("browserOpened", browserOpened)
    }

    /**
     * singleTask: the sign-in callback reaches this running instance, and onResume reads it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, the intent property would still hold the original launch intent, and
        // onResume would miss the callback.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        handleLaunchIntent()
        refreshView()
    }

    private fun handleLaunchIntent() {
        if (isAuthCallback()) {
            // The !! cannot fail here, because isAuthCallback returns true only when data is
            // non-null.
            viewModel.handleRedirectUri(intent.data!!)
        } else {
            if (!browserOpened) {
                openUrl()
            } else {
                // The activity resumed after the browser was opened but without a callback, so it
                // closes instead of reopening the page.
                finish()
            }
        }
    }

    private fun initListeners() {
        lifecycleScope.launch {
            // Collection runs only while the activity is RESUMED; any emission finishes the
            // activity, and the emitted value itself is ignored.
            viewModel.authResults
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect {
                    finish()
                }
        }
    }

    private fun isAuthCallback(): Boolean {
        val intent = intent
        return if (intent != null) {
            val data = intent.data
            if (data != null) {
                Logger.logDebug(
                    "AuthActivity",
                    "AuthActivity Intent data: $data\n" +
                            "Scheme:" + data.scheme + "\n" +
                            "Host:" + data.host + "\n" +
                            "Path:" + data.path + "\n" +
                            "Fragment:" + data.fragment
                )
                // Both the scheme and an exact path must match, so a URI with path "/callback/" or
                // "/callback/x" is not treated as a callback.
                getString(R.string.auth_scheme) == data.scheme &&
                        data.path == "/callback"
            } else false
        } else false
    }

    private fun openUrl() {
        try {
            Logger.logDebug(
                "AuthActivity", "openUrl: open as CustomTabsIntent"
            )
            // If the extra is missing, nothing launches and browserOpened stays false, so the next
            // resume tries again.
            intent.getStringExtra("URL")?.let { url ->
                val browserIntent = CustomTabsIntent.Builder().build()
                browserIntent.launchUrl(this, url.toUri())
                // The flag is set only after launchUrl returns without throwing.
                browserOpened = true
            }
        } catch (e: ActivityNotFoundException) {
            Logger.logDebug("AuthActivity", "openUrl: can't open as CustomTabsIntent, trying as an ACTION_VIEW")
            // Fall back to a plain browser intent
            try {
                intent.getStringExtra("URL")?.let { url ->
                    val browserIntent = Intent(Intent.ACTION_VIEW, url.toUri())
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // NEW_TASK opens the browser in its own task.
                    browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(browserIntent)
                    browserOpened = true
                }
            } catch (e: Exception) {
                // The failure is only logged; browserOpened stays false, so the activity stays
                // open showing the loading animation.
                Logger.logError("AuthActivity", "openUrl: can't open as an ACTION_VIEW")
            }
        }
    }

    private fun refreshView() {
        binding.loadingImage.playAnimation()
    }

    companion object {
        fun createIntent(context: Context, url: String): Intent {
            val intent = Intent(context, AuthActivity::class.java)
            intent.putExtra("URL", url)
            return intent
        }
    }
}
