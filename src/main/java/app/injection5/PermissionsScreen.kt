/*
 * Shows an onboarding step that lists required permissions held by a PermissionsViewModel and
 * carries out the view model's requests to open system permission dialogs and activities. Four
 * activity-result launchers pass each result back to the view model, which usually refreshes
 * permission status. When the user cancels VPN profile installation, a dialog flag is set in the
 * UI state instead, and the screen then shows a dialog that leads to the VPN settings. Below the
 * list, a pulsing arrow flips according to whether the list can still scroll down.
 */
package app.injection5

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.ViewModelProvider
import com.obvoza.common.utils.IntentFactory
import app.logging.logEvent
import app.log.LogCategory
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import app.injection5.PermissionItem
import app.injection5.PermissionsUiState
import app.injection5.PermissionsViewModel
import app.injection5.PermissionsScreenEvent
import app.onboarding3.StepScreen
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun PermissionsScreen(onStepComplete: () -> Unit) {
    val context = LocalContext.current
    // AndroidViewModelFactory needs an Application, so the application context is cast rather than
    // passing the composable's own context.
    val application = context.applicationContext as android.app.Application
    // viewModel() scopes the instance to the nearest ViewModelStoreOwner, so recomposition reuses
    // the same view model and its state.
    val viewModel: PermissionsViewModel =
        viewModel(factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application))
    // Each emission of uiState recomposes the list and re-checks the dialog flag below.
    val uiState by viewModel.uiState.collectAsState()

    // Launchers are registered during composition so they exist before the LaunchedEffect below
    // can launch them from an event.
    val permissionsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { onPermissionsResult(viewModel, it) }
    )

    val activityLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = { onActivityResult(viewModel, it) }
    )

    // VPN settings have their own launcher so a return from them is logged separately, and its
    // result code is ignored.
    val vpnSettingsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = { onVpnSettingsReturned(viewModel, it) }
    )

    // Only this launcher looks at the result code, which decides between refreshing and showing
    // the canceled dialog.
    val vpnProfileLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = { onVpnProfileResult(viewModel, it) }
    )

    // The Unit key runs this once while the screen stays composed: it first loads the permission
    // list, then collects actions in the effect's scope, which is cancelled when the screen leaves
    // composition.
    LaunchedEffect(key1 = Unit) {
        viewModel.loadRequiredPermissions()
        viewModel.actions.onEach { event ->
            when (event) {
                is PermissionsScreenEvent.OnAllPermissionsGranted -> onStepComplete()

                is PermissionsScreenEvent.OpenActivityForResult -> activityLauncher.launch(event.intent)

                is PermissionsScreenEvent.RequestRuntimePermission -> permissionsLauncher.launch(event.permissions)

                is PermissionsScreenEvent.RequestVpnPermission -> vpnProfileLauncher.launch(event.intent)
            }
        }.launchIn(this)
    }

    // The Continue button calls onStepComplete directly, separately from the
    // OnAllPermissionsGranted event path.
    PermissionsContent(
        onStepComplete = onStepComplete,
        uiState = uiState,
        onToggle = viewModel::onPermissionClick
    )

    // The flag is set by onVpnProfileResult, and both dialog buttons clear it again through
    // setShowDialog(false).
    if (uiState.showVpnProfileInstallationCanceledDialog) {
        VpnProfileInstallationCanceledDialog(
            onDismiss = { declineAlwaysOnVpnCheck(viewModel) },
            onConfirm = { openVpnSettings(viewModel) { vpnSettingsLauncher.launch(it) } }
        )
    }
}

@Composable
private fun PermissionsContent(
    onStepComplete: () -> Unit,
    uiState: PermissionsUiState,
    onToggle: (PermissionType, Boolean) -> Unit
) {
    StepScreen(
        iconRes = DeviceIcons.security_permissions_required,
        titleRes = StringResourceIds.security_permissions_required,
        descriptionRes = StringResourceIds.security_permissions_description,
        buttons = {
            Button(
                onClick = onStepComplete,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(StringResourceIds.continue_button))
            }
        },
        cardContent = {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // The scroll state is created here so the Column and the arrow rotation read the
                // same state.
                val scrollState = rememberScrollState()
                Column(
                    modifier = Modifier
                        .padding(bottom = 30.dp)
                        .fillMaxWidth()
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    // One row per item, in the order given by uiState; each toggle is forwarded to
                    // viewModel.onPermissionClick.
                    uiState.permissionItems.forEach { item ->
                        PermissionItem(item = item, onToggle = onToggle)
                    }
                }
                AnimatedVisibility(
                    visible = true,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    enter = fadeIn(animationSpec = tween(800, easing = LinearEasing)),
                    exit = fadeOut(animationSpec = tween(800, easing = LinearEasing))
                ) {
                    // Infinite transition for the animating pulse effect.
                    val infiniteTransition = rememberInfiniteTransition(label = "ArrowDown")
                    // Alpha runs from 0.5 to 1 over 1000 ms and back again, so one full pulse
                    // takes 2 seconds.
                    val arrowDown by infiniteTransition.animateFloat(
                        initialValue = 0.5f,
                        targetValue = 1f,
                        animationSpec = infiniteRepeatable(
                            animation = tween(1000, easing = LinearEasing),
                            repeatMode = RepeatMode.Reverse
                        ),
                        label = "ArrowDown"
                    )

                    // Animate rotation based on scroll state.
                    val rotation by animateFloatAsState(
                        targetValue = calculateArrowRotation(scrollState),
                        animationSpec = tween(300, easing = FastOutSlowInEasing),
                        label = ""
                    )

                    // The arrow is decorative and so has no content description; the fade and
                    // rotation modifiers stack on the same icon.
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowDown,
                        contentDescription = null,
                        modifier = Modifier
                            .alpha(arrowDown)
                            .align(Alignment.BottomCenter)
                            .rotate(rotation)
                    )
                }
            }
        }
    )


}

/**
 * Arrow points down while the content can scroll further down, and up once it can only
 * scroll back up.
 */
@Composable
fun calculateArrowRotation(scrollState: ScrollState): Float {
    // The value is remembered across recompositions, and reading canScrollForward and
    // canScrollBackward during composition makes the caller recompose as scrolling changes them.
    // Example: a long list scrolled to the end cannot go forward but can go back, giving 180; a
    // list that fits entirely gives 0.
    var rotation by remember { mutableFloatStateOf(0f) }
    if (scrollState.canScrollForward) {
        rotation = 0f
    } else if (scrollState.canScrollBackward) {
        rotation = 180f
    } else {
        rotation = 0f
    }
    return rotation
}

/**
 * Dialog that shows if user canceled installation of VPN profile and asks to disable always-on
 * VPN.
 */
@Composable
fun VpnProfileInstallationCanceledDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Tapping outside the dialog and pressing the close button both call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(stringResource(StringResourceIds.continue_button)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(StringResourceIds.close_button)) }
        },
        title = { Text(stringResource(StringResourceIds.userCanceledVpnProfileInstallationTitle)) },
        text = { Text(stringResource(StringResourceIds.userCanceledVpnProfileInstallationText)) }
    )
}

/**
 * The result map is only logged, and the status is re-read through the view model, so grants and
 * denials take the same path here.
 */
private fun onPermissionsResult(viewModel: PermissionsViewModel, it: Map<String, Boolean>) {
    logEvent(LogCategory.ON_BOARDING, "Got permissions result: $it")
    viewModel.refreshPermissionsStatus()
}

/**
 * Used for any intent the view model sends as OpenActivityForResult; the result code is ignored
 * and the status is re-read.
 */
private fun onActivityResult(viewModel: PermissionsViewModel, it: ActivityResult) {
    logEvent(LogCategory.ON_BOARDING, "Got activity result: $it")
    viewModel.refreshPermissionsStatus()
}

/**
 * The user's return from settings triggers a refresh, so any change made there, such as turning
 * off always-on VPN, shows up in the list.
 */
private fun onVpnSettingsReturned(viewModel: PermissionsViewModel, it: ActivityResult) {
    logEvent(LogCategory.ON_BOARDING, "User returned from VPN settings")
    viewModel.refreshPermissionsStatus()
}

/**
 * Any result code other than RESULT_OK, including cancellation, counts as not installed and raises
 * the dialog.
 */
private fun onVpnProfileResult(viewModel: PermissionsViewModel, result: ActivityResult) {
    // Checks if user allowed installation of VPN profile
    if (result.resultCode == Activity.RESULT_OK) {
        logEvent(LogCategory.REGISTRATION, "VPN Profile installed")
        viewModel.refreshPermissionsStatus()
    } else {
        logEvent(
            LogCategory.REGISTRATION,
            "VPN Profile not installed, suggesting to turn off possible always-on VPN"
        )
        // Setting this flag is what makes PermissionsScreen compose
        // VpnProfileInstallationCanceledDialog.
        viewModel.setShowDialog(true)
    }
}

/**
 * Only the dialog flag is cleared; permission status is not refreshed on this path.
 */
private fun declineAlwaysOnVpnCheck(viewModel: PermissionsViewModel) {
    // User decided not to disable always-on VPN.
    viewModel.setShowDialog(false)
}

/**
 * The dialog flag is cleared before launching so the dialog is already gone when the user comes
 * back; the return then goes to onVpnSettingsReturned, which refreshes.
 */
private fun openVpnSettings(viewModel: PermissionsViewModel, launcher: (Intent) -> Unit) {
    logEvent(LogCategory.ON_BOARDING, "Opening VPN settings to disable possible always-on VPN")
    // Closes dialog
    viewModel.setShowDialog(false)
    // Opens native VPN settings
    launcher(IntentFactory.vpnSettingsIntent())
}
