/*
 * Holds fixed composable lambdas for the certificate onboarding screen: the skip and install
 * button labels from string resources, and a preview that shows the content with skip hidden and
 * install enabled.
 */
package app.onboarding3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.resources2.StringResourceIds

object CertificateSingletons {
    val skipButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringResourceIds.skip))
    }

    val installButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringResourceIds.button_install))
    }

    /**
     * The callbacks are remembered so that each recomposition passes the same no-op instances.
     */
    val previewLambda: @Composable () -> Unit = {
        val skipCallback = remember { {} }
        val installCallback = remember { {} }
        CertificateContent(
            showSkip = false,
            state = CertificateState(
                installEnabled = true,
                initializingOnp = false
            ),
            onSkip = skipCallback,
            onInstall = installCallback
        )
    }
}
