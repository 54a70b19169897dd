package registration.ui

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.WebLinks
import app.log.LogCategory
import app.logging.log

/**
 * A [WebViewClient] that intercepts URL navigation within the consent screen WebView.
 *
 * Main-frame HTTP and HTTPS links are handed to [WebLinks] instead of being loaded
 * within the WebView. All other requests are left to the WebView's default handling.
 *
 * @property context The Android [Context] used to open external links.
 *
 * @see shouldOverrideUrlLoading for the core interception logic.
 */
internal class ConsentWebViewClient(private val context: Context) : WebViewClient() {
    /**
     * Determines whether the WebView should override URL loading to open links externally.
     *
     * For a main-frame HTTP or HTTPS request, this method:
     * 1. Logs the URL (category: REGISTRATION)
     * 2. Opens the URL via [WebLinks.openWebUrl]
     * 3. Returns true to cancel WebView navigation
     *
     * For any other request, returns false to allow normal WebView handling.
     *
     * @param view The [WebView] that initiated the navigation.
     * @param request Details about the navigation request, including the target URL.
     * @return True if the URL was opened externally; false if the WebView should handle the navigation.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Open main-frame HTTP and HTTPS links externally so the consent page stays intact
        val uri = request?.url ?: return false
        // The scheme is null for a relative or opaque URI. Null equals neither string, so such
        // requests are not intercepted.
        val scheme = uri.scheme
        // Subframe loads and other schemes fall through to the WebView's own handling by returning
        // false.
        val external = (scheme == "http" || scheme == "https") && request.isForMainFrame
        if (external) {
            log(LogCategory.REGISTRATION, "opening url from consent page: [$uri]")
            WebLinks.openWebUrl(context, uri.toString())
            // Returning true cancels the load in the WebView, so the consent HTML stays shown
            // after the link opens.
            return true
        }
        return false
    }
}
