/*
 * Settings screen for the summary report, built from three controls: a notification preference
 * row, a day-of-week dropdown and a time picker dialog. SummarySettingsScreen reads the
 * notification state, the chosen day and the chosen time from ReportSettingsViewModel. It keeps
 * the dropdown and dialog visibility as local Compose state. The day selection goes back through
 * onDaySelected and the time selection through onTimeSelected.
 */
package app.summaryreport

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import components.AppTextButton
import com.obvoza.security.fox.R
import app.settings.ReportSettingsViewModel
import java.util.Calendar

/**
 * Shows a 24-hour time picker in an alert dialog. The dialog closes by calling
 * toggleTimePickerDialog, so the caller's visibility flag must currently be true for the toggle to
 * hide it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimePickerDialog(
    onConfirm: (Int, Int) -> Unit,
    toggleTimePickerDialog: () -> Unit,
) {
    // The current time is read on every recomposition, but it only seeds the picker when its state
    // is first remembered.
    val currentTime = Calendar.getInstance()
    // If the dialog opens at 14:05, the picker starts at hour 14, minute 5. Later edits stay in
    // this remembered state and are not reset by recomposition.
    val timePickerState = rememberTimePickerState(
        initialHour = currentTime.get(Calendar.HOUR_OF_DAY),
        initialMinute = currentTime.get(Calendar.MINUTE),
        is24Hour = true,
    )
    AlertDialog(
        onDismissRequest = { toggleTimePickerDialog() },
        confirmButton = {
            AppTextButton({
                // The hour is reported in the range 0–23 and the minute in 0–59. The confirm
                // button reports the time first and then closes the dialog.
                onConfirm(timePickerState.hour, timePickerState.minute)
                toggleTimePickerDialog()
            }) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            AppTextButton({ toggleTimePickerDialog() }) {
                Text(text = stringResource(android.R.string.cancel))
            }
        },
        text = {
            TimePicker(state = timePickerState)
        },
    )
}

/**
 * Renders one menu item per entry and reports both the label and its position when an item is
 * picked.
 */
@Composable
fun DropDownDays(
    entries: Array<String>,
    updateSelectedDay: (String, Int) -> Unit,
    onDismissRequest: () -> Unit,
    expanded: Boolean,
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
    ) {
        // The index is the entry's position in the array, so the first entry is reported as 0.
        entries.forEachIndexed { index, day ->
            DropdownMenuItem(
                text = { Text(text = day) },
                onClick = {
                    onDismissRequest()
                    updateSelectedDay(day, index)
                },
            )
        }
    }
}

@Composable
fun SummarySettingsScreen(onClickNotification: () -> Unit) {
    // The factory builds the view model with the Application. viewModel() returns the same
    // instance to this screen across recompositions.
    val viewModel: ReportSettingsViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    // The delegated properties read the view model's state holders. Changes to those holders
    // recompose this screen.
    val notificationSummary by remember { viewModel.notificationSummary }
    val selectedDay by remember { viewModel.selectedDay }
    val selectedTime by remember { viewModel.selectedTime }
    // These visibility flags are local to the screen. Every open or close action flips them rather
    // than setting a fixed value.
    var timePickerShown by remember { mutableStateOf(false) }
    var dayDropdownExpanded by remember { mutableStateOf(false) }

    // The notification state is reloaded whenever the screen resumes, so a change made elsewhere
    // shows up on return.
    ObserveOnResume { viewModel.loadNotificationSummary() }

    Column(modifier = Modifier.padding(16.dp)) {
        PreferenceItem(
            R.string.settings_summary_report_allow_notifications,
            notificationSummary,
            {
                onClickNotification()
                // The summary is re-read right after the notification callback runs, in addition
                // to the reload on resume.
                viewModel.loadNotificationSummary()
            },
        )
        Text(
            text = stringResource(R.string.settings_summary_report_date_and_time_category_title),
            modifier = Modifier.fillMaxWidth().padding(10.dp),
            color = MaterialTheme.colorScheme.surfaceContainerHighest,
            fontSize = 16.sp,
        )
        Row {
            PreferenceItem(
                R.string.settings_summary_report_day_of_notification,
                selectedDay,
                { dayDropdownExpanded = !dayDropdownExpanded },
            )
            // Each label comes from the string array, and its position in that array is what
            // onDaySelected receives as the index.
            DropDownDays(
                entries = stringArrayResource(R.array.settings_summary_report_day_of_notifications_entries),
                updateSelectedDay = { day, index ->
                    viewModel.onDaySelected(day, index)
                },
                onDismissRequest = { dayDropdownExpanded = !dayDropdownExpanded },
                expanded = dayDropdownExpanded,
            )
        }
        PreferenceItem(
            R.string.settings_summary_report_time_of_notification,
            selectedTime,
            { timePickerShown = !timePickerShown },
        )
        // The dialog is only composed while the flag is true. Its picker state is therefore
        // created again, with the current time, each time it opens.
        if (timePickerShown) {
            TimePickerDialog(
                onConfirm = { hour, minute ->
                    viewModel.onTimeSelected(hour, minute)
                },
                toggleTimePickerDialog = { timePickerShown = !timePickerShown },
            )
        }
    }
}
