/*
 * Builds the upload-apps consent step. UploadAppsConsentScreen gets the view model and wraps its
 * approval in a callback. UploadAppsConsentContent lays out the step through StepScreen with a
 * single full-width button. Pressing the button runs that callback, which records consent and then
 * reports the step complete.
 */
package onboarding.upload_apps_consent

import android.app.Application
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.onboarding3.StepScreen
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds

/**
 * Takes no view model, so it can render with any approve action; the caller decides what approving
 * does.
 */
@Composable
fun UploadAppsConsentContent(approveUploadApps: () -> Unit) {
    StepScreen(
        iconRes = DeviceIcons.user_consent_icon,
        titleRes = StringResourceIds.your_privacy_is_important,
        buttons = {
                Button(
                    onClick = approveUploadApps,
                    modifier = Modifier.fillMaxWidth(),
                    content = UploadAppsConsentComposables.continueButtonLambda
                )
        },
        cardContent = UploadAppsConsentComposables.uploadAppsContentLambda
    )
}

@Composable
fun UploadAppsConsentScreen(onStepComplete: () -> Unit) {
    // AndroidViewModelFactory is used because the view model's constructor takes an Application.
    // The cast assumes applicationContext is an Application.
    val viewModel = viewModel<UploadAppsConsentViewModel>(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )

    // Consent is written before onStepComplete runs, so the setting is already stored when the
    // step is reported done.
    fun approveAndComplete() {
        viewModel.approveUploadApps()
        onStepComplete()
    }
    UploadAppsConsentContent(approveUploadApps = ::approveAndComplete)
}
