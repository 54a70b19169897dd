/*
 * Shows the demo mode onboarding step. It gets a DemoModeViewModel, initializes it once, and shows
 * a loading state until the view model's ready flag is true. The content reports a Boolean choice
 * through one callback: true tries to launch the view model's trial intent, and false completes
 * the step through onStepComplete.
 */
package app.onboarding3

import android.app.Application
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.composables.LoadingScreen
import app.log.LogCategory
import app.logging.log
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds

/**
 * Demo Mode screen
 */
@Composable
fun DemoModeScreen(onStepComplete: () -> Unit) {
    // The cast requires the application context to be an Application, which
    // AndroidViewModelFactory needs; any other type throws ClassCastException.
    val app = LocalContext.current.applicationContext as Application
    // viewModel ties the instance to the current ViewModelStoreOwner, so recompositions reuse the
    // same view model instead of creating a new one.
    val vm: DemoModeViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(app)
    )

    // Keying on Unit runs initialize once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.initialize() }

    // readyState is read through a Compose State delegate, so the screen recomposes whenever the
    // ready flag changes.
    val isDemoMode by remember { vm.readyState }
    val context = LocalContext.current

    DemoModeContent(
        isDemoMode = isDemoMode,
        onDemoModeChanged = { openTestPage ->
            log(LogCategory.DEMO, "Completing demo mode screen [startOnpTestPage=$openTestPage]")
            if (openTestPage) {
                // If the trial activity fails to start, for example with no activity to handle the
                // intent, the error is only logged and the step stays incomplete.
                try {
                    context.startActivity(vm.createTrialIntent())
                } catch (e: Exception) {
                    log(LogCategory.DEMO, "Failed to open demo page")
                }
            } else {
                onStepComplete()
            }
        }
    )
}

@Composable
internal fun DemoModeContent(isDemoMode: Boolean, onDemoModeChanged: (Boolean) -> Unit) {
    // isLoading is the inverse of the ready flag, so the loading state stays on until the view
    // model reports ready.
    LoadingScreen(isLoading = !isDemoMode) {
        // The continue button sends false, which finishes the step without opening the trial page.
        StepScreen(
            iconRes = DeviceIcons.ic_cp_mark_reverse,
            titleRes = StringResourceIds.sand_blast_mobile_text,
            descriptionRes = StringResourceIds.demo_mode_page_text_title,
            buttons = {
                Button(onClick = { onDemoModeChanged(false) }, Modifier.fillMaxWidth(), content = DemoModeSingletons.continueButtonLambda)
            }
        ) {
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(
                    text = stringResource(StringResourceIds.demo_mode_page_text),
                    style = MaterialTheme.typography.bodyLarge
                )
                // The try-now button sends true to request the trial page, and it stays disabled
                // until the ready flag is true.
                Button(
                    onClick = { onDemoModeChanged(true) },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    enabled = isDemoMode,
                    content = DemoModeSingletons.tryNowLambda
                )
            }
        }
    }
}
