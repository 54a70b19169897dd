package registration.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * A dialog that guides users through registering a device as a work profile.
 * Displays information on the work profile registration process and provides options to confirm or cancel the registration.
 *
 * @param onDismiss Callback function invoked when the dialog is dismissed by the user (e.g., by tapping outside the dialog or pressing the back button) or the cancel button is pressed.
 * @param onConfirm Callback function invoked when the user confirms they want to proceed with work profile registration.
 */
@Composable
internal fun RegisterByWorkProfileDialog(
  onDismiss: () -> Unit,
  onConfirm: () -> Unit
) {
  // Tapping outside, pressing back and pressing cancel all call onDismiss, so the caller cannot
  // tell them apart.
  AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = {
      TextButton(
          onClick = onConfirm,
      content = WorkProfileDialogComposables.okButtonLambda
      )
    },
    dismissButton = {
      TextButton(
          onClick = onDismiss,
      content = WorkProfileDialogComposables.cancelButtonLambda
      )
    },
    title = WorkProfileDialogComposables.titleLambda,
    text = WorkProfileDialogComposables.contentLambda
  )
}
