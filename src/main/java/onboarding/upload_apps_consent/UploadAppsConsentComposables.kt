/*
 * Holds the fixed composable pieces of the upload-apps consent step as values: the continue button
 * label, the scrollable card body of icon-and-text rows, and a wrapper around
 * UploadAppsConsentContent whose approve action is empty. UploadAppsConsentContent passes the
 * first two into the button and card slots of StepScreen. Because they are object vals, each
 * lambda is created once and reused on every recomposition.
 */
package onboarding.upload_apps_consent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds

object UploadAppsConsentComposables {

    /**
     * Typed as a RowScope extension so it can be passed straight in as the content slot of a
     * Material3 Button; it only renders the localized label.
     */
    val continueButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringResourceIds.continue_privacy)
        )
    }

    /**
     * verticalScroll lets the rows scroll when the card is shorter than their total height. Rows
     * are 28 dp apart and centered horizontally. Each UserConsentItem pairs a DeviceIcons drawable
     * with a string resource id, and the rows appear top to bottom in the order written here.
     */
    val uploadAppsContentLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                UserConsentItem(
                    DeviceIcons.data_not_uploaded,
                    StringResourceIds.upload_apps_page_content_first
                )
                UserConsentItem(
                    DeviceIcons.data_not_shared,
                    StringResourceIds.upload_apps_page_content_third
                )
                UserConsentItem(
                    DeviceIcons.mobile_device,
                    StringResourceIds.upload_apps_page_content_second
                )
                UserConsentItem(
                    DeviceIcons.privacy_policy,
                    StringResourceIds.upload_apps_page_content_fourth
                )
            }
        )
    }

    // Consent content with a no-op approve action.
    val approveButtonLambda: @Composable () -> Unit = {
        UploadAppsConsentContent(
            approveUploadApps = { }
        )
    }
}
