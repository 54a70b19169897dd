/*
 * Keeps the about screen's composable lambdas as properties of one object, so each call site gets
 * the same lambda instance: two underlined text pieces for row slots, and a preview that renders
 * AboutScreenContent from a fixed AboutState.
 */
package about

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import app.resources2.StringResourceIds

object AboutScreenSingletons {
    val privacyNoticeLinkContent: @Composable RowScope.() -> Unit = {
        PrivacyNoticeLinkText()
    }

    val weProtectYourPrivacyContent: @Composable RowScope.() -> Unit = {
        WeProtectYourPrivacyText()
    }

    /**
     * Fills every AboutState field, including a PrivacyNotice link, and passes a click handler
     * that ignores the link.
     */
    val aboutPreviewContent: @Composable () -> Unit = {
        val paramState = AboutState(
            "1.2.3",
            "Global Policy\n20.3.23 14:22",
            "gw.example",
            "230",
            "asdojvn21341234",
            "8a2b7c9d-1e2f-4a5b-8c9d-0e1f2a3b4c5d",
            PrivacyLink.PrivacyNotice("www.example.com")
        )
        AboutScreenContent(paramState, { onLinkClickPreview(it) })
    }

    /**
     * Both text helpers read a string resource and underline it.
     */
    @Composable
    private fun PrivacyNoticeLinkText() {
        Text(
            text = stringResource(StringResourceIds.privacy_notice_link_text),
            textDecoration = TextDecoration.Underline
        )
    }

    @Composable
    private fun WeProtectYourPrivacyText() {
        Text(
            text = stringResource(StringResourceIds.we_protect_your_privacy),
            textDecoration = TextDecoration.Underline
        )
    }

    /**
     * Ignores the link and returns Unit.
     */
    private fun onLinkClickPreview(it: PrivacyLink) = Unit
}
