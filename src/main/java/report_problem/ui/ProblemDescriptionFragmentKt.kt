package report_problem.ui

import android.app.Application
import android.util.Patterns
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvoza.log.report_problem.Category
import app.composables.HarmonyButton
import com.obvoza.security.fox.R

/**
 * Problem description screen.
 *
 * @param category Category of the report
 * @param onComplete Called when the dialog of a completed report is closed
 */
@Composable
fun problemDescriptionScreen(
    category: Category,
    onComplete: () -> Unit
) {
    // AndroidViewModelFactory needs an Application, so the application context is cast. The view
    // model belongs to the current ViewModelStoreOwner, so its send state outlives recomposition.
    val viewModel: ProblemDescriptionViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    // remember keeps the object from the first reportState() call across recompositions, so it
    // runs only once while this screen stays composed. Reads through the delegate still pick up
    // its later values.
    val uiState by remember { viewModel.uiState }

    problemDescriptionContent(
        category = category,
        sendState = uiState,
        onComplete = onComplete,
        onLogsRequest = { shareWithOthers, srNumber, email, description ->
            viewModel.requestLogs(
                shareWithOthers = shareWithOthers,
                category = category,
                srNumber = srNumber,
                email = email,
                description = description
            )
        }
    )
}

/**
 * Pure UI content for problem description.
 *
 * @param category Category of the report
 * @param sendState Send logs state (null if not sending)
 * @param onComplete Called when the dialog of a completed report is closed
 * @param onLogsRequest Called when user selects log option
 */
@Composable
fun problemDescriptionContent(
    category: Category,
    sendState: ReportState?,
    onComplete: () -> Unit,
    onLogsRequest: (Boolean, String, String, String) -> Unit
) {
    // These fields use plain remember, so their text is lost when this content leaves composition
    // or its host is recreated.
    var srNumber by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var showMissingSrWarning by remember { mutableStateOf(false) }
    var showSendLogsMenu by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header
        Text(
            text = stringResource(R.string.report_problem_describe_issue),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.headlineSmall
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // SR Number field
            if (category.srRequired) {
                // Both fields take weight 1, so they split the row equally. With no SR field, the
                // email field fills the row.
                TextField(
                    value = srNumber,
                    onValueChange = { srNumber = it },
                    modifier = Modifier.weight(1f),
                    label = ProblemDescriptionComposables.srNumberLambda
                )
            }

            // Email field
            val emailError = if (email.isNotEmpty() &&
                !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                // Only whether this is null is used, to flag the field. An empty email is never
                // flagged, and a flagged email does not block sending.
                R.string.report_problem_invalid_email
            } else null

            TextField(
                value = email,
                onValueChange = { email = it },
                modifier = Modifier.weight(1f),
                label = ProblemDescriptionComposables.emailLambda,
                isError = emailError != null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
            )
        }

        // Description field
        TextField(
            value = description,
            onValueChange = { description = it },
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            label = ProblemDescriptionComposables.descriptionLambda,
            singleLine = false
        )

        // Submit: warn about a missing SR number, offer the log options, or send right away
        HarmonyButton(
            onClick = {
                if (category.srRequired && srNumber.isEmpty()) {
                    // If an SR number is required but empty, the user must confirm before anything
                    // is sent. If one is present, the user chooses the log option from the menu.
                    // If none is required, the report is sent at once.
                    showMissingSrWarning = true
                } else if (category.srRequired && srNumber.isNotEmpty()) {
                    showSendLogsMenu = true
                } else if (!category.srRequired) {
                    // Without an SR requirement there is no menu, so the report is shared with others.
                    onLogsRequest(true, srNumber, email, description)
                }
            },
            content = ProblemDescriptionComposables.reportSubmitLambda
        )
    }

    // Missing SR warning dialog
    if (showMissingSrWarning) {
        missingSrWarning(
            onDismiss = { proceed ->
                showMissingSrWarning = false
                if (proceed) {
                    // Choosing to send anyway shares the report with others, with srNumber still empty.
                    onLogsRequest(true, srNumber, email, description)
                }
            }
        )
    }

    // Send logs dropdown menu
    sendLogsMenu(
        expanded = showSendLogsMenu,
        onDismiss = { choice ->
            showSendLogsMenu = false
            if (choice != null) {
                // true or false becomes shareWithOthers. null sends nothing and leaves the typed
                // fields as they are.
                onLogsRequest(choice, srNumber, email, description)
            }
        }
    )

    // Progress dialog
    if (sendState != null) {
        // The dialog stays up as long as sendState is non-null. Nothing here clears it, so leaving
        // depends on onComplete.
        sendLogsDialog(
            state = sendState,
            onComplete = onComplete
        )
    }
}

/**
 * Warning dialog when SR number is missing but required.
 *
 * @param onDismiss Called when user responds (true = send anyway, false = go back to edit)
 */
@Composable
fun missingSrWarning(
    onDismiss: (Boolean) -> Unit
) {
    // Tapping outside counts as going back to edit, not as sending.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        confirmButton = {
            HarmonyButton(
                onClick = { onDismiss(true) },
                content = ProblemDescriptionComposables.submitLabelLambda
            )
        },
        dismissButton = {
            HarmonyButton(
                onClick = { onDismiss(false) },
                content = ProblemDescriptionComposables.cancelButtonLambda
            )
        },
        title = ProblemDescriptionComposables.missingSrTitleLambda,
        text = ProblemDescriptionComposables.missingSrDescriptionLambda
    )
}

/**
 * Dialog showing send logs progress/status.
 *
 * @param state Current report state
 * @param onComplete Called when the dialog of a completed report is closed
 */
@Composable
fun sendLogsDialog(
    state: ReportState,
    onComplete: () -> Unit
) {
    // Back presses and outside taps are ignored until the state is completed, so the dialog can't
    // be dismissed while a report is still being prepared.
    Dialog(
        onDismissRequest = {
            if (state.isCompleted) {
                onComplete()
            }
        },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .animateContentSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Status text
                Text(
                    text = stringResource(
                        when (state) {
                            // This when is used as a value, so it must cover every ReportState. A
                            // new state fails to compile until a string is added here and a branch
                            // is added below.
                            ReportState.CONNECTIVITY_REQUIRED -> R.string.report_problem_connectivity_required
                            ReportState.PREPARING_REPORT -> R.string.report_problem_preparing_report
                            ReportState.SENT_TO_CP -> R.string.report_problem_report_sent
                            ReportState.REPORT_IS_READY -> R.string.report_problem_report_is_ready
                            ReportState.FAILURE -> R.string.report_problem_failed_to_prepare_report
                        }
                    ),
                    style = MaterialTheme.typography.headlineSmall
                )

                // Progress or icon
                when (state) {
                    // Both states that stop the report show the same error icon. They differ only
                    // in their text.
                    ReportState.CONNECTIVITY_REQUIRED, ReportState.FAILURE -> {
                        // Error icon
                        Image(
                            painter = painterResource(R.drawable.scan_error),
                            contentDescription = null,
                            modifier = Modifier.size(42.dp)
                        )
                    }
                    ReportState.PREPARING_REPORT -> {
                        // Progress indicator
                        CircularProgressIndicator()
                    }
                    ReportState.SENT_TO_CP, ReportState.REPORT_IS_READY -> {
                        // Success icon
                        Image(
                            painter = painterResource(R.drawable.scan_success),
                            contentDescription = null,
                            modifier = Modifier.size(42.dp)
                        )
                    }
                }

                // Done button (shown when state is completed)
                if (state.isCompleted) {
                    // The button only appears once isCompleted is true, which matches the dismiss
                    // rule above.
                    HarmonyButton(
                        onClick = onComplete,
                        content = ProblemDescriptionComposables.okButtonLambda
                    )
                }
            }
        }
    }
}

/**
 * Dropdown menu for selecting send logs option.
 *
 * @param expanded Whether menu is expanded
 */
@Composable
fun sendLogsMenu(
    expanded: Boolean,
    onDismiss: (Boolean?) -> Unit  // false = send to CP, true = share with others, null = cancel
) {
    // Visibility comes only from expanded. Every callback path resets showSendLogsMenu in the
    // caller, so the menu closes after any choice.
    androidx.compose.material3.DropdownMenu(
        expanded = expanded,
        onDismissRequest = { onDismiss(null) }
    ) {
        // This item reports false, which uploads the report to CP.
        androidx.compose.material3.DropdownMenuItem(
            text = ProblemDescriptionComposables.sendToCpLambda,
            onClick = { onDismiss(false) }
        )

        // This item reports null, the same as tapping outside the menu, so it sends nothing.
        androidx.compose.material3.DropdownMenuItem(
            text = ProblemDescriptionComposables.cancelActionLambda,
            onClick = { onDismiss(null) }
        )

        androidx.compose.material3.HorizontalDivider()

        // This item reports true, which shares the report with others.
        androidx.compose.material3.DropdownMenuItem(
            text = ProblemDescriptionComposables.shareWithOthersLambda,
            onClick = { onDismiss(true) }
        )
    }
}
