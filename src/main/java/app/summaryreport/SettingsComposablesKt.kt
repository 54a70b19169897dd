/*
 * Builds the settings screen in Compose. SettingsScreen gets a SettingsViewModel, reads its screen
 * state, and lays out notification rows, log controls and buttons. Their clicks go either to the
 * view model or to the SummaryReportActions callbacks passed in. ObserveOnResume ties a view model
 * refresh to lifecycle resumes, PreferenceItem draws the title-and-status rows, and
 * HarmonyWithSaseTheme wraps content in the app's color scheme. Dialogs are shown only from state
 * flags, so opening or closing one means changing view model state that flows back into state.
 */
package app.summaryreport

import android.app.Application
import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import app.settings.SettingsViewModel
import app.resources2.StringResourceIds
import app.theme.colorScheme as SaseColorScheme
import components.AppTextButton as HarmonyTextButton
import settings.dialogs.ExtensiveLogDialog as extensiveLogDialog
import settings.dialogs.SubmitLogsDialog as submitLogsDialog
import ui.settings.state.SettingsScreenState

@Composable
fun SettingsScreen(settingsActions: SummaryReportActions) {
    val context: Context = LocalContext.current
    // AndroidViewModelFactory needs an Application. The cast throws ClassCastException if the
    // application context is not one.
    val application: Application = context.applicationContext as Application
    // viewModel() scopes the instance to the nearest ViewModelStoreOwner, so the same view model
    // survives recomposition and configuration changes. The factory is used only when the view
    // model is first created.
    val viewModel: SettingsViewModel =
        viewModel(factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application))
    // The runtime getValue delegate means uiStateFlow is a Compose State. Each read of state here
    // subscribes this composable, so a new value triggers recomposition.
    val state: SettingsScreenState by remember { viewModel.uiStateFlow }

    // This also runs right after first composition under an already resumed owner, because
    // addObserver replays lifecycle events up to the current state.
    ObserveOnResume { viewModel.refreshSettings() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .padding(horizontal = 15.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(StringResourceIds.settings_configure_notifications_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 16.sp
        )

        // The three notification rows appear only while isInitialized is false. The second and
        // third rows also need isNotificationListenerEnabled.
        if (!viewModel.isInitialized) {
            PreferenceItem(
                StringResourceIds.settings_app_report_notification_title,
                state.appReportEnabled,
                { settingsActions.onRefresh() }
            )
            if (viewModel.isNotificationListenerEnabled) {
                PreferenceItem(
                    StringResourceIds.settings_background_services_notification_title,
                    state.backgroundServiceEnabled,
                    { settingsActions.onSelect() }
                )
            }
            if (viewModel.isNotificationListenerEnabled) {
                PreferenceItem(
                    StringResourceIds.settings_summary_report_notification,
                    state.summaryReportScheduled,
                    { settingsActions.onClose() }
                )
            }
        }

        HorizontalDivider(modifier = Modifier.padding(15.dp))

        Text(
            text = stringResource(StringResourceIds.general_category_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 16.sp
        )

        // The certificate button shows only when state asks for it, and the host handles the click
        // through onOpen.
        if (state.isCertificateNeeded) {
            HarmonyTextButton(
                onClick = { settingsActions.onOpen() }
            ) {
                Text(text = stringResource(StringResourceIds.menu_install_certificate))
            }
        }

        // While logs are being prepared, a status row replaces the button. Both rows route to
        // toggleSubmitLogsDialog, which opens the submit-logs dialog.
        if (state.shouldDisplayPrepareLogs) {
            PreferenceItem(
                StringResourceIds.menu_submit_logs,
                StringResourceIds.preparing_logs,
                { viewModel.toggleSubmitLogsDialog() }
            )
        } else {
            HarmonyTextButton(
                onClick = { viewModel.toggleSubmitLogsDialog() }
            ) {
                Text(text = stringResource(StringResourceIds.menu_prepare_logs))
            }
        }

        // Dismissal also goes through toggleSubmitLogsDialog rather than a separate close call.
        if (state.showSubmitLogsDialog) {
            // The four lambdas are passed by position, so their order must match the dialog's
            // parameters. Swapping two of them would silently swap behaviors.
            submitLogsDialog(
                { viewModel.toggleSubmitLogsDialog() },
                { settingsActions.onShare() },
                { viewModel.shareLogs() },
                { viewModel.toggleSecondaryFlag() }
            )
        }

        // This is a plain function call, evaluated again on each recomposition.
        if (viewModel.isCrossProfileEnabled()) {
            HarmonyTextButton(
                onClick = { viewModel.activatePersonalProfile() }
            ) {
                Text(text = stringResource(StringResourceIds.plugins_configure))
            }
        }

        // The status text resource comes from extensiveLogsState, so the row's wording changes
        // with the view model's log state.
        PreferenceItem(
            StringResourceIds.settings_extensive_logs,
            state.extensiveLogsState.statusTextRes,
            { viewModel.toggleExtensiveLogs() }
        )

        HarmonyTextButton(
            onClick = { settingsActions.onRetry() }
        ) {
            Text(text = stringResource(StringResourceIds.plugins_configure))
        }

        HarmonyTextButton(
            onClick = { settingsActions.onDismiss() }
        ) {
            Text(text = stringResource(StringResourceIds.menu_diagnostics))
        }
    }

    // This dialog is emitted after the Column as its sibling rather than inside it. Its callback
    // calls refreshLogState.
    if (state.extensiveLogsState.shouldDialogBeOpen) {
        extensiveLogDialog(
            state.extensiveLogsState.isEnabled,
            { viewModel.refreshLogState() }
        )
    }
}

// Invokes onResume every time the current lifecycle owner reaches ON_RESUME.
@Composable
fun ObserveOnResume(onResume: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // The observer ignores every lifecycle event except ON_RESUME.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                onResume()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer here keeps it from outliving the composable. If lifecycleOwner
        // changes, the effect is disposed and a new observer is added to the new owner.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

@Composable
fun PreferenceItem(title: Int, status: Int, onClick: () -> Unit) {
    // Resolves the status resource to a string, then delegates to the String overload.
    PreferenceItem(title, stringResource(status), onClick)
}

@Composable
fun PreferenceItem(title: Int, statusText: String, onClick: () -> Unit) {
    // Padding comes before clickable, so the click area and ripple sit inside the 10dp margin.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .clickable(onClick = onClick)
    ) {
        Text(
            text = stringResource(title),
            style = TextStyle(fontSize = 18.sp)
        )
        // This fixed color ignores the theme, so the status line does not follow color scheme
        // changes.
        Text(
            text = statusText,
            color = Color(0x78FFFEFE),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@Composable
fun HarmonyWithSaseTheme(
    content: @Composable () -> Unit,
    backgroundColor: Color = SaseColorScheme.background
) {
    MaterialTheme(colorScheme = SaseColorScheme) {
        // The Box has no size modifier, so the background covers only the space the content takes.
        Box(modifier = Modifier.background(backgroundColor)) {
            // This is read inside MaterialTheme, so onBackground comes from SaseColorScheme. Any
            // Text without an explicit color inherits it.
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onBackground) {
                content()
            }
        }
    }
}
