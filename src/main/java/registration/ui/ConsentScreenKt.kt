package registration.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Dialog displayed when the user declines consent.
 *
 * @param onReviewTerms Callback invoked from the confirm button to return to the terms.
 * @param onQuit Callback invoked from the dismiss button.
 * @param onDismiss Callback invoked when the dialog is dismissed.
 */
@Composable
fun ConsentDeclinedDialog(onReviewTerms: () -> Unit, onQuit: () -> Unit, onDismiss: () -> Unit) {
    // Back press and taps outside the dialog go to onDismiss, not to either button, so onDismiss
    // must leave the flow in a valid state by itself.
    AlertDialog(onDismissRequest = { onDismiss() }, confirmButton = {
        TextButton(onClick = { onReviewTerms() }, content = ConsentScreenSingletons.backTextButtonContent)
    }, dismissButton = {
        TextButton(onClick = { onQuit() }, content = ConsentScreenSingletons.quitTextButtonContent)
    }, title = ConsentScreenSingletons.declinedTitleContent, text = ConsentScreenSingletons.declinedDialogBodyContent)
}

/**
 * Consent screen that displays the consent notice in a WebView and provides agree/disagree buttons.
 *
 * This composable renders:
 * - The consent HTML content in an embedded WebView inside a card
 * - An agree button
 * - An optional disagree button
 *
 * @param html The HTML content of the consent notice to display.
 * @param showDisagree Whether to show the disagree button.
 * @param onAgree Callback invoked when the user taps the agree button.
 * @param onDisagree Callback invoked when the user taps the disagree button (only shown if [showDisagree] is true).
 *
 * @see ConsentWebViewClient for WebView link handling logic.
 * @see ConsentDeclinedDialog
 */
@Composable
fun ConsentScreen(html: String, showDisagree: Boolean, onAgree: () -> Unit, onDisagree: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weight gives the card all height left after the button row, so the buttons stay on
        // screen however long the notice is.
        Card(
            modifier = Modifier.weight(1.0f).fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {
            WebView(html)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When showDisagree is false only the agree button is drawn, and the user has no way
            // to decline from this screen.
            if (showDisagree) {
                OutlinedButton(
                    onClick = { onDisagree() },
                    content = ConsentScreenSingletons.outlinedDeclineButtonContent
                )
            }
            // The weight makes the agree button take the row width left by the disagree button;
            // with disagree hidden it spans the whole row.
            Button(
                onClick = { onAgree() },
                modifier = Modifier.weight(1.0f),
                content = ConsentScreenSingletons.continuePrivacyButtonContent
            )
        }
    }
}

/**
 * Composable that displays the consent HTML content in an embedded WebView.
 * In preview mode, shows a placeholder text instead.
 *
 * @param html The HTML content to display.
 */
@Composable
fun WebView(html: String) {
    // Previews and layout inspection cannot host a real WebView, so a placeholder fills the same
    // space.
    if (LocalInspectionMode.current) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Text("WebView preview placeholder")
        }
    } else {
        // The factory runs once, when the view is first created. With no update block, a later
        // html value is not loaded into the existing WebView.
        AndroidView(factory = { ctx ->
            createConsentWebView(html, ctx)
        }, modifier = Modifier.fillMaxSize())
    }
}

/**
 * Creates and configures a WebView instance for displaying the consent HTML content.
 *
 * The WebView is configured with:
 * - JavaScript enabled
 * - A [ConsentWebViewClient] that intercepts external links
 * - HTML content loaded as data with a text/html MIME type
 *
 * @param html The HTML content to display in the WebView.
 * @param ctx The Android [Context] used to create the WebView.
 * @return A configured WebView instance ready for display.
 *
 * @see ConsentWebViewClient for URL interception logic.
 */
private fun createConsentWebView(html: String, ctx: Context): android.webkit.WebView {
    return android.webkit.WebView(ctx).apply {
        settings.javaScriptEnabled = true
        // The client must be set before the content loads so that tapped links open outside the
        // WebView instead of replacing the notice.
        webViewClient = ConsentWebViewClient(ctx)
        // The notice is supplied as data rather than fetched from a URL. With a null base URL,
        // relative links in the HTML have no server to resolve against.
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
}
