/*
 * Holds ready-made composable lambdas for consent-flow button labels, the declined title and
 * dialog body, and a consent screen with empty HTML and no-op callbacks. Each lambda reads its
 * string resource and theme only when composed, not when the object is created.
 */
package registration.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.resources2.StringResourceIds

/**
 * The object initializes each property once on first access, so every caller reuses the same
 * lambda instance.
 */
@Suppress("unused", "ObjectPropertyNaming")
internal object ConsentScreenSingletons {

    /**
     * The RowScope receiver matches the content slot of Material3 buttons, so this can be passed
     * directly as button content.
     */
    val outlinedDeclineButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringResourceIds.consent_decline))
    }

    val continuePrivacyButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringResourceIds.continue_privacy))
    }

    val backTextButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringResourceIds.back_text))
    }

    val quitTextButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringResourceIds.quit_text))
    }

    /**
     * Full width is needed for the centered alignment to center across the available space rather
     * than within the text's own width.
     */
    val declinedTitleContent: @Composable () -> Unit = {
        Text(
            text = stringResource(StringResourceIds.consent_declined_title),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Same layout as the title, with body typography.
     */
    val declinedDialogBodyContent: @Composable () -> Unit = {
        Text(
            text = stringResource(StringResourceIds.consent_declined_dialog_body),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
    }

    // Consent screen with no-op callbacks.
    @JvmField
    val consentScreenContent: @Composable () -> Unit = {
        ConsentScreen(
            html = "",
            showDisagree = true,
            onAgree = remember {
                {
                }
            },
            onDisagree = remember {
                {
                }
            },
        )
    }
}
