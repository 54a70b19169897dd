/*
 * Holds two fixed composable lambdas. The first previews the consent-rejected screen with a
 * callback that does nothing. The second draws the localized close-app text as the content of a
 * button row.
 */
package registration.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringResourceIds

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletons2 {

    val previewLambda: @Composable () -> Unit = {
        ConsentRejectedScreen({ })
    }
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringResourceIds.consent_close_app),
        )
    }
}
