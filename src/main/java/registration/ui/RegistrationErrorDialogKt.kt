package registration.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import registration.DialogState

/**
 * Modal dialog displayed when registration encounters an error.
 *
 * This dialog adapts its UI based on whether the error is retryable:
 * - **Retryable errors**: Shows a retry button and a dismiss button
 * - **Non-retryable errors**: Shows only a dismiss button
 *
 * The dialog displays the error title and message.
 *
 * @param errorInfo Error details containing the title, message, and retry capability flag.
 * @param onRetry Callback invoked when the user taps the retry button. Only offered when [DialogState.ErrorInfo.canRetry] is true.
 * @param onDismiss Callback invoked when the dialog is dismissed.
 *
 * @see RegistrationErrorDialogComposables for the button composable lambdas.
 */
@Composable
fun RegistrationErrorDialog(errorInfo: DialogState.ErrorInfo, onRetry: () -> Unit, onDismiss: () -> Unit) {
    val composables = RegistrationErrorDialogComposables
    // Retryable errors get retry and cancel buttons, other errors a single close button. Both
    // cancel and close call onDismiss, as do back press and outside taps, so only retry takes a
    // different path.
    if (errorInfo.canRetry) {
        AlertDialog(onDismissRequest = onDismiss, confirmButton = {
            TextButton(onClick = onRetry, content = composables.retryButtonLambda)
        }, dismissButton = {
            TextButton(onClick = onDismiss, content = composables.cancelButtonLambda)
        }, title = { Text(errorInfo.title) }, text = { Text(errorInfo.message) })
    } else {
        // Without canRetry, onRetry is never called from this dialog.
        AlertDialog(onDismissRequest = onDismiss, confirmButton = {
            TextButton(onClick = onDismiss, content = composables.closeButtonLambda)
        }, title = { Text(errorInfo.title) }, text = { Text(errorInfo.message) })
    }
}
