/*
 * Holds fixed composable lambdas for the demo mode onboarding screen: the continue and try-now
 * button labels, and a preview that turns demo mode on.
 */
package app.onboarding3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.resources2.StringResourceIds
import kotlinx.coroutines.delay

object DemoModeSingletons {
    val continueButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringResourceIds.continue_privacy))
    }

    val tryNowLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringResourceIds.try_now),
            style = MaterialTheme.typography.bodyLarge
        )
    }

    val demoPreviewLambda: @Composable () -> Unit = {
        val state = remember { mutableStateOf(false) }
        // Switches the preview into demo mode after a short delay
        LaunchedEffect(null) {
            // The null key keeps this effect from restarting on recomposition, so the switch
            // happens once, 3000 ms after the preview appears.
            delay(3000)
            // Writing the state recomposes the content with isDemoMode true, and onDemoModeChanged
            // ignores changes, so this is the only switch.
            state.value = true
        }
        DemoModeContent(
            isDemoMode = state.value,
            onDemoModeChanged = {}
        )
    }
}
