/*
 * Compose UI for an onboarding step that installs a certificate. CertificateScreen gets a
 * CertificateViewModel built with the application factory, starts its initialization once and
 * reads its uiState. CertificateContent draws that state behind a loading screen. The install
 * click launches an activity, and whatever it returns goes to finalizeStep with the step callback.
 * On API 30 and above the flow goes through a settings intent and shows the status of a file in
 * Downloads; below that it uses the view model's install intent.
 */
package app.onboarding3

import android.app.Application
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.composables.LoadingScreen
import kotlinx.coroutines.launch
import app.log.LogCategory.ONP_SSL_INSPECTION
import app.logging.debug
import app.logging.error
import app.logging.warn
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import app.onboarding3.CertificateState.FileStatus
import app.onboarding3.CertificateState.FileStatus.Absent
import app.onboarding3.CertificateState.FileStatus.Empty
import app.onboarding3.CertificateState.FileStatus.Saved

/**
 * Picks the API-30-or-later or the pre-30 instruction text by the running SDK level.
 */
@Composable
internal fun ButtonInstructions() {
	Text(
		text = stringResource(
			if (SDK_INT >= Build.VERSION_CODES.R) StringResourceIds.fragment_certs_api_30_instructions
			else StringResourceIds.fragment_certs_api_pre_30_instructions
		),
		style = MaterialTheme.typography.bodyMedium
	)
}

@Composable
internal fun CertificateContent(
	showSkip: Boolean,
	state: CertificateState,
	onInstall: () -> Unit,
	onSkip: () -> Unit
) {
	// && binds before ||, so this means initializing, or (API 30+ and no file status yet).
	// Example: on API 29 with initializingOnp false this is false whatever the file status.
	val isInitializing = state.initializingOnp || SDK_INT >= Build.VERSION_CODES.R && state.fileStatus is Absent
	LoadingScreen(isInitializing) {
		StepScreen(
			iconRes = DeviceIcons.certificate,
			titleRes = StringResourceIds.fragment_certs_title,
			descriptionRes = StringResourceIds.fragment_certs_text,
			buttons = { if (showSkip) {
				// The weighted spacer takes the free space before the skip button.
				Spacer(Modifier.weight(1f))
				TextButton(onSkip) {
					Text(stringResource(StringResourceIds.global_button_skip), fontSize = 22.sp)
				}
			} },
			cardContent = {
				Column(
					modifier = Modifier.fillMaxWidth(),
					verticalArrangement = Arrangement.spacedBy(8.dp)
				) {
					if (SDK_INT >= Build.VERSION_CODES.R) {
						// The file status is shown only on API 30+, matching the settings path
						// taken in onInstall.
						InstallFromStorageInstructions(state.fileStatus)
					}
					ButtonInstructions()
					Button(
						onClick = onInstall,
						modifier = Modifier.padding(top = 8.dp).align(Alignment.End),
						enabled = state.installEnabled
					) {
						Text("Install".uppercase(), fontSize = 24.sp)
					}
				}
			}
		)
	}
}

@Composable
fun CertificateScreen(showSkip: Boolean, onStepComplete: (complete: Boolean) -> Unit) {
	//Initialize view model
	val context = LocalContext.current
	val viewModel = viewModel<CertificateViewModel>(
		factory = ViewModelProvider.AndroidViewModelFactory.getInstance(context.applicationContext as Application)
	)
	// A constant key runs initialize once per entry into composition, not on each recomposition.
	LaunchedEffect(null) {
		viewModel.initialize()
	}
	val state by remember { viewModel.uiState }

	//Setup launcher to install certificate
	val scope = rememberCoroutineScope()
	// The result code is ignored: any return, including a cancel, calls finalizeStep, which
	// reports to onStepComplete.
	val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
		scope.launch {
			debug(ONP_SSL_INSPECTION, "On certificate install result [activityResult=$activityResult]")
			viewModel.finalizeStep(onStepComplete)
		}
	}

	//Define actions
	val onInstall: () -> Unit = {
		scope.launch {
			// A failure while building or launching an intent is only logged, so the step stays
			// open and the user can tap again.
			try {
				if (SDK_INT >= Build.VERSION_CODES.R)
					launcher.launch(viewModel.getInstallSettingsIntent())
				else {
					//Launch install intent, or if certificate is installed mark step as complete (should not happen)
					val intent = viewModel.getCertificateInstallIntent()
					// A null intent is taken to mean the certificate is already installed, so the
					// step is completed with true.
					if (intent != null) launcher.launch(intent)
					else {
						warn(ONP_SSL_INSPECTION, "Certificate is already installed (illegal state), finishing step")
						onStepComplete(true)
					}
				}
			}
			catch (ex: Exception) { error(ONP_SSL_INSPECTION, "Failed to handle install click", ex) }
		}
	}
	// Skipping reports the step as not complete.
	val onSkip = { onStepComplete(false) }

	CertificateContent(showSkip, state, onInstall, onSkip)
}

@Composable
private fun InstallFromStorageInstructions(fileStatus: FileStatus) {
	// Animates the size change as the status text switches between the saving, saved and failure
	// messages.
	Box(Modifier.animateContentSize()) {
		when (fileStatus) {
			Absent -> Text(
				stringResource(StringResourceIds.fragment_certs_api_30_saving_file),
				fontWeight = FontWeight.Bold,
				style = MaterialTheme.typography.bodyMedium
			)
			is Saved -> Column {
				Text(stringResource(StringResourceIds.fragment_certs_api_30_file_saved), style = MaterialTheme.typography.bodyMedium)
				// Shows where the file was put, such as Downloads/ followed by the saved file
				// name.
				Text("Downloads/${fileStatus.fileName}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
			}
			// The Empty status is drawn in the theme's error color.
			Empty -> Text(
				stringResource(StringResourceIds.fragment_certs_api_30_failure),
				color = MaterialTheme.colorScheme.error,
				style = MaterialTheme.typography.bodyMedium
			)
		}
	}
}
