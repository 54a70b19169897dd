/*
 * Builds the event center screen in Jetpack Compose. A view model supplies a UI state, which is
 * drawn as a tab row over a list of event cards. It also supplies a stream of one-time effects,
 * which the screen turns into toasts, permission requests and system activity launches. Each
 * effect type maps to its own activity result launcher, and that launcher's callback reports back
 * to a matching view model method, so a request leaves and its outcome returns through the view
 * model. Card clicks, tab clicks and dialog buttons reach the view model through the
 * EventCenterActions interface it is passed as. The OpenNorleVan effect is the only one handed to
 * the caller's ThreatActionListener.
 */
package eventcenter

import android.app.Application
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.log.LogCategory
import app.logging.log
import com.obvoza.common.utils.IntentFactory
import com.obvoza.security.fox.R
import util.ToastUtils

/**
 * Hosts the view model, registers every launcher and collects effects. The launchers are
 * remembered across recompositions, and the effect collector starts once per entry into
 * composition.
 */
@Composable
fun EventCenterScreen(
    externalAction: ThreatActionListener
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // viewModel() returns the instance kept by the current ViewModelStoreOwner, so
        // recompositions and configuration changes reuse it. The AndroidViewModelFactory is what
        // lets a view model whose constructor takes the Application be created.
        val viewModel: EventCenterViewModel = viewModel(
            factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
                LocalContext.current.applicationContext as Application
            )
        )
        // No initial value is passed, so getUiState must return a StateFlow, and its current value
        // is shown on the first frame. Each new state recomposes this screen.
        val uiState by viewModel.getUiState().collectAsState()

        // Activity for toasts and for launching intents directly
        val activity = LocalActivity.current

        // ActivityResultLaunchers for permissions and settings
        val batteryOptLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> viewModel.onBatteryPermissionResult() }

        // The Knox admin result is only logged, and no view model method is told about it.
        val knoxAdminLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> log(LogCategory.EVENT_CENTER, "Got Knox device admin result: ${result}") }


        // RequestMultiplePermissions hands the callback a map from permission name to a granted
        // flag, for example each requested location permission mapped to true or false.
        val locationPermLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result -> viewModel.onLocationPermissionResult(result) }

        // RequestPermission reports a single Boolean, true when granted.
        // ScreenEffect.RequestPermission is the only effect that uses this launcher, so whatever
        // single permission that effect carries, the answer goes to onStoragePermissionResult.
        val storagePermLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { result -> viewModel.onStoragePermissionResult(result) }

        val smsPermLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result -> viewModel.onSmsPermissionResult(result) }

        // The result code is not checked. On return from the launched screen, the view model
        // reloads its data with the tag app-del.
        val appDeleteLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> viewModel.refreshExistingData("app-del") }

        val caCertLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> viewModel.onCaCertificateResult(result) }

        val vpnProfileLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> viewModel.onVpnProfileResult(result) }

        val notifPermLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { result -> viewModel.onNotificationPermissionResult(result) }

        // Shared by RequestAllFilesAccess and OpenManageStorage, so both paths end in
        // onManageStorageResult.
        val allFilesAccessLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> viewModel.onManageStorageResult() }

        // This launcher and the three below ignore the result object and call a view model method
        // that takes no arguments.
        val locationServiceLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> viewModel.onLocationServiceResult() }

        val privateDnsLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> viewModel.onPrivateDnsResult() }

        val vpnLockdownLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> viewModel.onVpnLockdownResult() }

        val smsRemovalLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> viewModel.onSmsRemovalResult() }

        // Collect one-time events from the ViewModel
        LaunchedEffect(null) {
            // With a constant key, the effect starts once per entry into composition.
            // launchIn(this) ties the collection to that coroutine, so it is cancelled when the
            // screen leaves composition and restarted on return. Launchers are launched only from
            // here, after composition has registered them.
            viewModel.actionChannel.onEach { event ->
                when (event) {
                    is ScreenEffect.ShowMessage -> {
                        // LocalActivity can be null, and then the message is dropped without an
                        // error.
                        activity?.let { ToastUtils.showShortToast(it, event.message) }
                    }
                    is ScreenEffect.OpenNorleVan -> {
                        // OpenNorleVan is the only effect passed out to the caller, and it carries
                        // its model.
                        externalAction.onThreatAction(event.model)
                    }
                    is ScreenEffect.RequestBatteryOptimization -> {
                        val intent = event.intent
                        batteryOptLauncher.launch(intent)
                    }
                    is ScreenEffect.RequestKnoxPermission -> {
                        val intent = event.intent
                        knoxAdminLauncher.launch(intent)
                    }
                    is ScreenEffect.RequestLocationPermission -> {
                        // The launcher takes an array, so the permission list is converted first.
                        locationPermLauncher.launch(event.permissions.toTypedArray())
                    }
                    is ScreenEffect.OpenLocationSettings -> {
                        val intent = event.intent
                        locationServiceLauncher.launch(intent)
                    }
                    is ScreenEffect.RequestPermission -> {
                        storagePermLauncher.launch(event.permission)
                    }
                    is ScreenEffect.RequestSmsPermission -> {
                        smsPermLauncher.launch(event.permissions.toTypedArray())
                    }
                    is ScreenEffect.RequestAllFilesAccess -> {
                        val intent = event.intent
                        allFilesAccessLauncher.launch(intent)
                    }
                    // Matched by equality rather than with is, because it carries no data. Its
                    // intent is built here instead of coming from the effect.
                    ScreenEffect.OpenManageStorage -> {
                        allFilesAccessLauncher.launch(IntentFactory.allFilesAccessIntent())
                    }
                    is ScreenEffect.OpenApp -> {
                        val intent = event.intent
                        appDeleteLauncher.launch(intent)
                    }
                    is ScreenEffect.InstallCertificate -> {
                        val intent = event.intent
                        caCertLauncher.launch(intent)
                    }
                    is ScreenEffect.StartVpnService -> {
                        val intent = event.intent
                        vpnProfileLauncher.launch(intent)
                    }
                    is ScreenEffect.RequestNotificationPermission -> {
                        notifPermLauncher.launch(event.permission)
                    }
                    is ScreenEffect.StartIntent -> {
                        // Started without a launcher, so no result comes back, and nothing happens
                        // if there is no activity.
                        activity?.startActivity(event.intent)
                    }
                    is ScreenEffect.IconStyleDefault -> {
                        // IconStyleDefault goes to the private DNS launcher, so its return ends in
                        // onPrivateDnsResult.
                        privateDnsLauncher.launch(event.intent)
                    }
                    is ScreenEffect.OpenVpnSettings -> {
                        vpnLockdownLauncher.launch(event.intent)
                    }
                    is ScreenEffect.SendSms -> {
                        smsRemovalLauncher.launch(event.intent)
                    }
                }
            }.launchIn(this)
        }

        // The view model itself is the actions implementation that the tabs call.
        EventCenterTabs(
            uiState = uiState,
            actions = viewModel
        )
    }
}

/**
 * Tab row and content area. Shows the items of the selected tab, or a centered
 * "no elements" text when there are none, and the VPN profile dialog when requested.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventCenterTabs(
    uiState: EventCenterUiState,
    actions: EventCenterActions
) {
    // The tab index is the ordinal of the selected value, so uiState.tabs must be in the same
    // order as those constants. For example, a selected value with ordinal 1 highlights the second
    // tab.
    val selectedTabIndex = uiState.selected.ordinal

    // A transparent container lets the background show through, and the indicator is placed under
    // the tab at the selected index.
    SecondaryTabRow(
        selectedTabIndex = selectedTabIndex,
        containerColor = Color.Transparent,
        indicator = {
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(selectedTabIndex),
                color = colorResource(R.color.selected_tab)
            )
        }
    ) {
        uiState.tabs.forEachIndexed { index, tab ->
            Tab(
                selected = index == selectedTabIndex,
                onClick = {
                    // Only switch when a different tab is clicked
                    if (index != selectedTabIndex) {
                        // Clicking a tab does not change the index here; it calls onDismiss. The
                        // row moves only when the view model publishes a state with a different
                        // selected value. Clicking the current tab does nothing.
                        actions.onDismiss()
                    }
                },
                text = {
                    Text(text = tab.title)
                },
                selectedContentColor = colorResource(R.color.selected_tab),
                unselectedContentColor = colorResource(R.color.unselected_tab)
            )
        }
    }

    // Tab content based on selected tab
    if (uiState.visibleItems.isEmpty()) {
        // Shown when the selected tab has no visible items, with the text centered in the full
        // area.
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.no_elements_found_text),
                    fontSize = 18.sp,
                    color = colorResource(R.color.text)
                )
            }
        }
    } else {
        // Cards are 20 dp apart, with 15 dp side padding and 20 dp above the first card and below
        // the last.
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = rememberLazyListState(),
            contentPadding = PaddingValues(horizontal = 15.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // threatId is the item key, so cards keep their state and position when the list
            // changes. Keys must be unique, because LazyColumn rejects duplicates.
            items(uiState.visibleItems, key = { it.threatId }) { item ->
                EventCenterCard(
                    event = item,
                    onAction = actions::onActionClick
                )
            }
        }
    }

    // Show VPN profile dialog if pending
    if (uiState.showVpnProfileDialog) {
        // Both buttons call onConfirmIgnore, false for cancel and true for ignore. The dialog
        // stays until the view model clears showVpnProfileDialog.
        VpnProfileDialog(
            onDismiss = { actions.onConfirmIgnore(false) },
            onConfirm = { actions.onConfirmIgnore(true) }
        )
    }
}

/** VPN profile alert dialog. */
@Composable
fun VpnProfileDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Back presses and outside taps call onDismissRequest, which is the same callback as Cancel,
    // so they are treated as a refusal.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // The confirm button is the one that ignores the threat, leading to
                // onConfirmIgnore(true).
                Text(text = stringResource(R.string.ignore_threat_button))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(R.string.cancel_text))
            }
        },
        title = {
            Text(text = stringResource(R.string.vpn_profile_dialog_title))
        },
        text = {
            Text(text = stringResource(R.string.vpn_profile_dialog_text))
        }
    )
}
