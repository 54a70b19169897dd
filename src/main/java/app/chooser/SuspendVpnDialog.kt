/*
 * Shows a dialog in which the user picks how long to suspend the VPN and, optionally, why, then
 * reports the choice through the caller's callbacks. SuspendVpnDialog fetches the suspend times,
 * the reason-required flag and the feedback sink from SuspendFeedbackViewModel and hands them to
 * SuspendVpnDialogContent. The content keeps the chosen time index and reason in local state. It
 * builds the time and reason radio groups from RadioButtonWithText and gates the OK button through
 * isConfirmEnabled. On confirm the reason decides whether suspend or chooseApp is called.
 */
package app.chooser

import android.app.Application
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import components.AppTextButton
import com.obvoza.security.fox.R

@Composable
internal fun SuspendVpnDialog(
    onDismiss: () -> Unit,
    suspend: (
        userReason: String?,
        minutes: Int?,
        reason: String?
    ) -> Unit,
    chooseApp: (minutes: Int?) -> Unit,
) {
    // The view model is built with the AndroidViewModelFactory, which needs an Application, so the
    // context's applicationContext is cast to one; it is scoped to the nearest
    // ViewModelStoreOwner.
    val vm: SuspendFeedbackViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )

    // The times array and the reason-required flag are read from the view model on each
    // recomposition of this function and passed down as plain values.
    SuspendVpnDialogContent(
        onDismiss,
        suspend,
        chooseApp,
        vm::confirmFeedback,
        vm.getOnpSuspendTimes(),
        vm.isFeedbackRequired()
    )
}

@Composable
@Suppress("FunctionNaming")
private fun SuspendVpnDialogContent(
    onDismiss: () -> Unit,
    suspend: (
        userReason: String?,
        minutes: Int?,
        reason: String?
    ) -> Unit,
    chooseApp: (minutes: Int?) -> Unit,
    onFeedbackConfirmed: (Int, SuspendFeedback) -> Unit,
    suspendTimesInMinutes: IntArray,
    shouldRequireReasonForLongSuspend: Boolean
) {
    // Holds an index into suspendTimesInMinutes, not a minute count; nothing here sets it back to
    // null once a time is picked.
    var selectedTime by remember { mutableStateOf<Int?>(null) }
    var selectedReason by remember { mutableStateOf<SuspendFeedback?>(null) }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            AppTextButton(
                enabled = isConfirmEnabled(
                    selectedTime,
                    suspendTimesInMinutes,
                    shouldRequireReasonForLongSuspend,
                    selectedReason
                ),
                onClick = {
                    val index = selectedTime
                    if (index != null) {
                        // Turns the stored index into minutes, e.g. times [15, 60, -1] with index
                        // 1 gives 60.
                        val minutes = suspendTimesInMinutes[index]
                        // Feedback is reported only when a reason is selected, and before suspend
                        // or chooseApp runs; APP_NOT_WORKING is therefore recorded even though no
                        // suspend happens in this handler.
                        selectedReason?.let { onFeedbackConfirmed(minutes, it) }
                        when (selectedReason) {
                            // Confirm never calls onDismiss itself, so closing the dialog after OK
                            // depends on the callbacks.
                            null -> {
                                // skip feedback
                                suspend("Dialog: Suspend without reason", minutes, null)
                            }

                            // Only this branch passes a non-null third argument to suspend.
                            SuspendFeedback.NO_INTERNET_CONNECTIVITY -> {
                                suspend("Dialog: No Internet Connection", minutes, "No internet connection")
                            }

                            SuspendFeedback.NO_ISSUE -> {
                                suspend("Dialog: No issue", minutes, null)
                            }

                            SuspendFeedback.APP_NOT_WORKING -> {
                                // Rather than suspending, hands the minutes to chooseApp so the
                                // caller can ask which app fails.
                                chooseApp(minutes)
                            }
                        }
                    }
                },
            ) {
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            AppTextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.suspend_vpn_title)) },
        text = {
            Column {
                TimesRadioButtons(
                    suspendTimesInMinutes,
                    selectedTime,
                    onTimeSelected = { selectedTime = it }
                )

                // The reason section appears only after a time is chosen, expanding from the top
                // and fading in over 300 ms. Because the selection is never cleared, the section
                // stays visible once shown.
                AnimatedVisibility(
                    visible = selectedTime != null,
                    enter = expandVertically(animationSpec = tween(300), expandFrom = Alignment.Top) +
                        fadeIn(animationSpec = tween(300))
                ) {
                    Column {
                        HorizontalDivider(Modifier.padding(vertical = 16.dp))
                        Text(
                            text = stringResource(R.string.suspend_vpn_feedback),
                            modifier = Modifier.padding(bottom = 8.dp),
                            style = MaterialTheme.typography.titleMedium
                        )

                        ReasonsRadioButtons(selectedReason, { selectedReason = it })
                    }
                }
            }
        },
    )
}

@Composable
private fun TimesRadioButtons(
    suspendTimesInMinutes: IntArray,
    selectedTimeIndex: Int?,
    onTimeSelected: (index: Int) -> Unit
) {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Kotlin's % keeps the sign of the dividend, so -1 % 60 is -1 and the first branch matches
        // -1, and also values such as -61. Worked labels: 90 gives 1 hour 30 minutes, 120 gives 2
        // hours, 45 gives 45 minutes. The else branch is reached for 0 and for other zero or
        // negative values.
        suspendTimesInMinutes.forEachIndexed { index, minutes ->
            val text = when {
                // -1 stands for a suspend without time limit
                minutes % 60 == -1 -> stringResource(R.string.suspend_vpn_unlimited)
                minutes / 60 > 0 // hours and minutes
                        && minutes % 60 > 0 -> stringResource(R.string.suspend_vpn_hours_and_minutes, minutes / 60, minutes % 60)
                minutes / 60 > 0 -> stringResource(R.string.suspend_vpn_hours, minutes / 60)
                minutes % 60 > 0  -> stringResource(R.string.suspend_vpn_minutes, minutes % 60)
                else -> stringResource(R.string.suspend_vpn_minutes, minutes)
            }

            // Selection is matched by position, so two equal minute values would still be separate
            // choices.
            RadioButtonWithText(
                text = text,
                selected = selectedTimeIndex == index,
                onClick = { onTimeSelected(index) }
            )
        }
    }
}

@Composable
private fun ReasonsRadioButtons(selectedReason: SuspendFeedback?, onReasonSelected: (SuspendFeedback) -> Unit) {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Lists one option per SuspendFeedback constant in declaration order; each constant's text
        // is a string resource id.
        SuspendFeedback.values().forEach { reason ->
            RadioButtonWithText(
                text = stringResource(reason.text),
                selected = reason == selectedReason,
                onClick = { onReasonSelected(reason) }
            )
        }
    }
}

@Composable
private fun RadioButtonWithText(text: String, selected: Boolean, onClick: () -> Unit) {
    // The whole row is the click target and carries the RadioButton role, so tapping the label
    // selects it too.
    Row(
        modifier = Modifier
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onClick leaves the click to the row, so the control does not form a second click
        // target.
        RadioButton(
            selected = selected,
            onClick = null
        )

        Text(
            text,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

// Suspends shorter than an hour never need a reason.
private fun isConfirmEnabled(
    selectedTimeIndex: Int?,
    suspendTimesInMinutes: IntArray,
    shouldRequireReasonForLongSuspend: Boolean,
    selectedFeedback: SuspendFeedback?
): Boolean = when (selectedTimeIndex) {
    // With no time chosen, OK stays off. Otherwise, with the flag set, 30 minutes enables OK at
    // once, while 120, 0 or -1 (outside 1..59) also need a reason.
    null -> false
    else -> suspendTimesInMinutes[selectedTimeIndex] in 1..59 ||
        !shouldRequireReasonForLongSuspend ||
        selectedFeedback != null
}
