/*
 * Builds the Compose registration screen, where the user enters a registration key, picks a
 * server, signs in by another route or answers consent and error dialogs. RegistrationScreen gets
 * an AndroidViewModel, registers the activity-result launchers and forwards each event from the
 * view model to registrationPermissionEffect. It then picks a layout from the collected
 * RegistrationUiState: the consent page, the consent-rejected screen, or Content for every other
 * view, including Loading. Content keeps the typed input as local state, and RegistrationContent
 * checks it against isInvalidRegKey before the sign-in button can send it. The smaller composables
 * only take state and callbacks.
 */
package registration.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvoza.registration.Gateway
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.obvoza.security.fox.R
import registration.DialogState
import registration.RegistrationUiState
import registration.RegistrationView
import app.log.AppLogger
import app.log.LogCategory
import app.logging.logInfo
import shared.ui.AppLogo
import app.composables.LoadingScreen

@Composable
fun RegistrationScreen(
    onOpenOnBoardingRequest: () -> Unit,
    onOpenMainActivityRequest: () -> Unit,
    onOpenPrivacyPolicyRequest: () -> Unit,
) {
    // AndroidViewModelFactory needs an Application, so the application context is cast. The
    // ViewModel is scoped to the nearest ViewModelStoreOwner and keeps its state across
    // recompositions.
    val viewModel: RegistrationViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application,
        ),
    )
    val state by viewModel.uiStateFlow.collectAsState()
    // The cast throws if no activity is present or the host is not an AppCompatActivity.
    val activity = LocalActivity.current as AppCompatActivity

    // Launchers have to be registered during composition, before anything launches them. remember
    // keeps the same registration across recompositions.
    val barcodeLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        viewModel::setBarcodeResult,
    )
    val phonePermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        viewModel::setPhonePermissionResult,
    )
    // This lambda passes the current activity on with the result, because the callback needs both.
    val activityResultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { viewModel.onGoogleRegistrationResult(activity, it) }

    // The constant key runs this block once each time the screen enters composition. initialize is
    // called before the event collection starts, and that collection lives in the effect scope, so
    // it is cancelled when the screen leaves.
    LaunchedEffect(null) {
        viewModel.initialize(activity)
        viewModel.events.onEach { event ->
            registrationPermissionEffect(
                event, onOpenMainActivityRequest, onOpenOnBoardingRequest, phonePermissionLauncher, activity,
                viewModel, activityResultLauncher, barcodeLauncher, onOpenPrivacyPolicyRequest,
            )
        }.launchIn(this)
    }

    // One flag controls three things: the app bar collapses, the padding changes and the lower
    // options panel collapses while loading.
    val isInProgress = state.view is RegistrationView.Loading
    // While loading, the bar has zero height, so the Box pads only for the system bars instead of
    // the scaffold's inner padding.
    Scaffold(
        topBar = { RegistrationAppBar(!isInProgress, viewModel::collectLogs) },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .then(if (isInProgress) Modifier.systemBarsPadding() else Modifier.padding(innerPadding))
                .fillMaxSize(),
        ) {
            LoadingScreen(isInProgress) {
                when (state.view) {
                    is RegistrationView.ConsentPage -> {
                        // state is a delegated property, so it cannot be smart-cast, and the view
                        // is cast explicitly.
                        val consentPage = state.view as RegistrationView.ConsentPage
                        ConsentScreen(
                            consentPage.html,
                            consentPage.isRejectable,
                            viewModel::startRegistrationAfterConsent,
                            viewModel::showConsentRejectDialog,
                        )
                        // The declined dialog draws over the consent page, which stays visible
                        // behind it.
                        if (state.dialog is DialogState.ConsentPageDeclined) {
                            ConsentDeclinedDialog(
                                viewModel::dismissConsentDialog,
                                viewModel::quitConsent,
                                viewModel::dismissConsentDialog,
                            )
                        }
                    }
                    RegistrationView.ConsentRejected -> {
                        // Closing this screen finishes the whole host activity.
                        ConsentRejectedScreen(onClose = { activity.finish() })
                    }
                    else -> {
                        Content(state, isInProgress, viewModel)
                    }
                }
            }
        }
    }
}

@Composable
private fun Content(
    state: RegistrationUiState,
    isInProgress: Boolean,
    callbacks: RegistrationEvents,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The typed key is kept only here, so it is lost whenever Content leaves composition, for
        // example when a consent page is shown.
        var input by remember { mutableStateOf("") }
        // With empty input and no loading, this column wraps its content and the weighted options
        // panel gets the rest of the height. Once the user types or a load starts, fillMaxHeight
        // takes all the height, so the panel's weight leaves it 0 dp. animateContentSize animates
        // that change.
        Column(
            modifier = Modifier
                .animateContentSize()
                .fillMaxWidth()
                .then(
                    if (input.isEmpty() && !isInProgress) Modifier.wrapContentHeight() else Modifier.fillMaxHeight(),
                ),
        ) {
            RegistrationContent(state, input, callbacks, onInputChange = { input = it })
        }
        // weight(1f) gives this panel only the height the column above leaves free, and it scrolls
        // when that is too little.
        MoreRegistrationOptions(callbacks, Modifier.weight(1f))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServerAddressField(
    gateWay: List<Gateway>,
    isVisible: Boolean,
    selected: Gateway,
    onSelected: (Gateway) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // When hidden, the field is squeezed to 0 dp instead of being removed, so animateContentSize
    // can animate the change and the composable stays in composition.
    val modifier = Modifier
        .animateContentSize()
        .then(if (isVisible) Modifier.wrapContentHeight() else Modifier.height(0.dp))

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded },
        modifier = modifier,
    ) {
        // The field is read-only and ignores edits. menuAnchor ties the dropdown's position to it.
        OutlinedTextField(
            value = selected.getGwString(context),
            onValueChange = {},
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            readOnly = true,
            label = { Text("Server address") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        )

        // The menu gets the same modifier, so it also has 0 dp height while the field is hidden.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = modifier,
        ) {
            // Picking an entry reports it through onSelected and closes the menu. The shown value
            // changes only when the caller passes a new selected.
            gateWay.forEach { gw ->
                DropdownMenuItem(
                    text = { Text(gw.getGwString(context)) },
                    onClick = {
                        onSelected(gw)
                        expanded = false
                    },
                )
            }
        }
    }
}

@Composable
fun ActivationHelpButton() {
    // Whether the dialog is open is local state, so it resets when this button leaves composition.
    var showDialog by remember { mutableStateOf(false) }
    TextButton(onClick = { showDialog = true }) {
        Text("Help")
    }
    if (showDialog) {
        AlertDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(onClick = { showDialog = false }) {
                    Text("Close")
                }
            },
            title = { Text("Help") },
            text = { Text("Activation help") },
        )
    }
}

@Composable
fun SignInButton(enabled: Boolean, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
    ) {
        Text("Sign in")
    }
}

@Composable
fun SignInOption(textRes: Int, onClick: () -> Unit, icon: @Composable () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.onSurface),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            icon()
            Text(text = stringResource(textRes))
        }
    }
}

@Composable
fun MoreRegistrationOptions(callbacks: RegistrationEvents, modifier: Modifier = Modifier) {
    // verticalScroll keeps every option reachable when the weight gives the panel little height.
    Surface(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
    ) {
        Column(
            modifier = Modifier
                .padding(32.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The shared "or" string is shown in capital letters as a divider label.
            Text(text = stringResource(R.string.or).uppercase(), fontWeight = FontWeight.Bold)
            Text(text = stringResource(R.string.sign_in_alternatives), textAlign = TextAlign.Center)
            // QR sign-in needs a camera
            if (LocalContext.current.packageManager.hasSystemFeature("android.hardware.camera.any")) {
                SignInOption(R.string.sign_in_with_qr, callbacks::onQrScanClick) {
                    Icon(painterResource(R.drawable.ic_qr_code), contentDescription = null)
                }
            }
            SignInOption(R.string.sign_in_with_microsoft, callbacks::onMicrosoftSignInClick) {
                Icon(painterResource(R.drawable.ic_microsoft), contentDescription = null)
            }
            SignInOption(R.string.sign_in_with_google, callbacks::onGoogleSignInClick) {
                Icon(painterResource(R.drawable.ic_google), contentDescription = null)
            }
            ActivationHelpButton()
            TextButton(onClick = callbacks::onOpenPrivacyPolicyRequest) {
                Text("Privacy policy")
            }
        }
    }
}

@Composable
fun RegKeyTextField(value: String, onValueChange: (String) -> Unit) {
    // Empty input shows no error. For example, "abc" is too short and shows the error, while
    // "1a2b3" is valid and shows none.
    val errorRes = if (value.isNotEmpty() && isInvalidRegKey(value)) R.string.RegError9 else null
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Registration key") },
        trailingIcon = if (value.isNotEmpty()) {
            {
                IconButton(onClick = { onValueChange("") }) {
                    Icon(Icons.Default.Clear, contentDescription = null)
                }
            }
        } else {
            null
        },
        supportingText = {
            if (errorRes != null) {
                Text(text = stringResource(errorRes))
            }
        },
        isError = errorRes != null,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegistrationAppBar(isVisible: Boolean, onBugReportClick: () -> Unit) {
    val colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
    var isBugReportEnabled by remember { mutableStateOf(true) }
    TopAppBar(
        title = { Text("Registration") },
        modifier = Modifier
            .animateContentSize()
            .then(if (isVisible) Modifier.wrapContentHeight() else Modifier.height(0.dp)),
        actions = {
            IconButton(
                onClick = {
                    // Blocks repeated clicks while the bug report is being handled
                    isBugReportEnabled = false
                    onBugReportClick()
                    isBugReportEnabled = true
                },
                enabled = isBugReportEnabled,
            ) {
                Icon(Icons.Default.MoreVert, contentDescription = null)
            }
        },
        colors = colors,
    )
}

@Composable
fun RegistrationContent(
    state: RegistrationUiState,
    input: String,
    callbacks: RegistrationEvents,
    onInputChange: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(32.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppLogo()
        val view = state.view
        // view is a local val, so the smart cast to Loading works and the step's title resource
        // can be read.
        if (view is RegistrationView.Loading) {
            Text(text = stringResource(view.step.title), textAlign = TextAlign.Center)
        } else {
            // Sign-in is enabled only for a non-empty key that passes isInvalidRegKey. This uses
            // the same check that sets the field's error.
            val isSignInEnabled = input.isNotEmpty() && !isInvalidRegKey(input)
            RegKeyTextField(input, onInputChange)
            // The first gateway is taken once and remembered. first() throws on an empty
            // gatewaysList, and later changes to the list do not reset this choice.
            var selectedGateway by remember { mutableStateOf(state.gatewaysList.first()) }
            // The server is only chosen when the input is not an e-mail address
            ServerAddressField(
                gateWay = state.gatewaysList,
                isVisible = input.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(input).matches(),
                selected = selectedGateway,
                onSelected = { selectedGateway = it },
            )
            // The raw input is sent together with whichever gateway is selected at click time.
            SignInButton(isSignInEnabled, onClick = { callbacks.onGatewayKey(selectedGateway, input) })
            // Dialogs are shown only outside the Loading branch. Dialog states not listed here
            // draw nothing.
            when (val dialog = state.dialog) {
                is DialogState.ErrorInfo -> {
                    RegistrationErrorDialog(
                        dialog,
                        { callbacks.onRetry() },
                        callbacks::onHideError,
                    )
                }
                is DialogState.RegisterByWorkProfile -> {
                    RegisterByWorkProfileDialog(
                        callbacks::onWorkProfileDialogDismissed,
                        callbacks::onRegisterByWorkProfileConfirm,
                    )
                }
                is DialogState.RegionSelector -> {
                    // The region dialog gets the full gateway list and reports its choice straight
                    // to onGatewayReady, without going through the local selectedGateway.
                    RegionSelectionDialog(state.gatewaysList, callbacks::onGatewayReady)
                }
                else -> {}
            }
        }
    }
}

// Registration keys are 5 to 15 hex digits
fun isInvalidRegKey(code: String): Boolean {
    // For example, "ABCDE" and "0123456789abcde" match, while "abcd" (4 digits), 16 digits, or any
    // text with '@' or spaces does not. The Regex is built again on every call.
    val regKeyRegex = Regex("^[a-fA-F0-9]{5,15}\$")
    return !regKeyRegex.matches(code)
}

/**
 * Opens a custom-scheme VIEW intent that carries the URL-encoded e-mail, then finishes this
 * activity. Any exception is logged, not thrown.
 */
fun Activity.launchHarmonyConnect(email: String) {
    try {
        logInfo(LogCategory.REGISTRATION, "Login with Harmony Connect: $email")
        // Uri.encode escapes reserved characters, so "a b@c" becomes "a%20b%40c" and cannot break
        // the query string.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("harmonysecurity://cgc?email=${Uri.encode(email)}"),
            ),
        )
        // The activity finishes only when startActivity returns normally. If no app handles the
        // URI, the exception skips this line and the screen stays open.
        finish()
    } catch (e: Exception) {
        AppLogger.errorWithThrowable(LogCategory.REGISTRATION, "Failed to start CGC activity", e)
    }
}
