/*
 * Defines two settings-screen alert dialogs: one shows whether extensive logging is on, the other
 * asks if the user wants to add more information before logs are sent. Neither dialog holds state;
 * each takes its status and actions from the caller and calls them back when a button is pressed.
 * In the submit dialog, every path runs toggleSubmitLogs first, so the caller's flag changes
 * before any follow-up action starts.
 */
package settings.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.log.AppLogger
import app.log.LogCategory
import com.obvoza.security.fox.R
import java.util.Locale

@Composable
fun ExtensiveLogDialog(isExtensiveLogsOn: Boolean, onConfirm: () -> Unit) {
    // Tapping outside the dialog calls the same onConfirm as the OK button, so both ways of
    // closing it behave the same.
    return AlertDialog(
        onDismissRequest = onConfirm,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text("OK")
            }
        },
        title = {
            Text(
                    stringResource(R.string.extensive_logs_title),
                    fontWeight = FontWeight.Bold
            )
        },
        text = {
            Text(if (isExtensiveLogsOn) {
                // Only the "on" state gets a green status and the explanatory message after a
                // blank line; the "off" branch shows just the bold status.
                with(AnnotatedString.Builder()) {
                    append(stringResource(R.string.status_with_colon))
                    append(" ")

                    withStyle(SpanStyle(color = Color.Green, fontWeight = FontWeight.Bold)) {
                        // Locale.ROOT keeps the uppercasing independent of the device locale, so
                        // letters such as "i" are not mapped by locale-specific rules.
                        append(stringResource(R.string.settings_notification_summary_on).uppercase(Locale.ROOT))
                    }

                    append("\n\n")
                    append(stringResource(R.string.extensive_logs_message))
                    // As the last expression of the with block, the built string becomes the value
                    // passed to Text.
                    toAnnotatedString()
                }
            } else {
                with(AnnotatedString.Builder()) {
                    append(stringResource(R.string.status_with_colon))
                    append(" ")

                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(stringResource(R.string.settings_notification_summary_off).uppercase(Locale.ROOT))
                    }
                    toAnnotatedString()
                }
            }, fontSize = 17.sp, style = MaterialTheme.typography.bodyMedium)
        })
}

@Composable
fun SubmitLogsDialog(
        toggleSubmitLogs: () -> Unit,
        onAddMoreInfo: () -> Unit,
        onShareLogs: () -> Unit,
        togglePrepareLogs: () -> Unit) {
    // "Yes" leads to adding more information and "No" to sharing the logs unchanged; dismissing
    // the dialog only runs toggleSubmitLogs, with no follow-up.
    return AlertDialog(
        onDismissRequest = { runAction(toggleSubmitLogs) },
        confirmButton = {
            TextButton(onClick = { onAddMoreInfoClicked(toggleSubmitLogs, onAddMoreInfo) }) {
                Text(stringResource(R.string.yes))
            }
        },
        dismissButton = {
            TextButton(onClick = { onShareLogsClicked(toggleSubmitLogs, togglePrepareLogs, onShareLogs) }) {
                Text(stringResource(R.string.no))
            }
        },
        title = {
            Text(stringResource(R.string.report_problem_add_more_info_question))
        })
}

private fun runAction(toggleSubmitLogs: () -> Unit) {
    toggleSubmitLogs.invoke()
}

/**
 * Logs the choice, runs toggleSubmitLogs, then hands control to onAddMoreInfo.
 */
private val onAddMoreInfoClicked: (() -> Unit, () -> Unit) -> Unit =
        { toggleSubmitLogs: () -> Unit, onAddMoreInfo: () -> Unit ->
            AppLogger.debug(LogCategory.SETTINGS, "User would like to add more information to logs")
            toggleSubmitLogs.invoke()
            onAddMoreInfo.invoke()
        }

/**
 * Runs three callbacks in order: toggleSubmitLogs, then togglePrepareLogs, and finally
 * onShareLogs.
 */
private val onShareLogsClicked: (() -> Unit, () -> Unit, () -> Unit) -> Unit =
        { toggleSubmitLogs: () -> Unit, togglePrepareLogs: () -> Unit, onShareLogs: () -> Unit ->
            AppLogger.debug(LogCategory.SETTINGS, "User would just like to share logs")
            toggleSubmitLogs.invoke()
            togglePrepareLogs.invoke()
            onShareLogs.invoke()
        }
