package registration.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Work
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.ArrayResourceIds
import app.resources2.StringResourceIds

/**
 * Composable pieces of the dialog that offers users instructions for registering a work profile.
 *
 * The dialog includes a title with an icon, the instructions as bullet points, and buttons for
 * the user to either confirm or cancel the action.
 *
 * It also holds a standalone sample that opens the dialog from a button, keeps its visibility
 * in a state, and reports the user's choice in a toast.
 */
internal object WorkProfileDialogComposables {

  /**
   * Retrieves the visibility state of the work profile registration dialog.
   *
   * @param state A holder for the dialog's display status.
   * @return True if the dialog is currently supposed to be shown, false otherwise.
   */
  private fun isShowing(state: MutableState<Boolean>): Boolean = state.value

  /**
   * Sets the visibility of a dialog.
   *
   * @param state Mutable state that holds whether the dialog should be shown or hidden.
   * @param value New visibility state for the dialog. True to show, false to hide.
   */
  private fun setShowing(state: MutableState<Boolean>, value: Boolean) {
    // Writing the state makes every composable that reads it recompose, so the dialog appears or
    // disappears on the next frame.
    state.value = value
  }

  /**
   * Handles the click on the button that shows the dialog by making it visible.
   *
   * @param state A mutable state holding a Boolean value, controlling whether the dialog is displayed.
   */
  private fun onShowDialogClick(state: MutableState<Boolean>) = setShowing(state, true)

  /**
   * Displays a short message to the user as a Toast notification.
   *
   * @param context The Android [Context] to use for displaying the Toast.
   * @param message The string message to display in the Toast.
   */
  private fun showToast(context: Context, message: String) {
    // LENGTH_SHORT because the message is only a one-word result.
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
  }

  /**
   * Handles the dismissal of a dialog.
   *
   * Hides the dialog and reports "Dismissed" to the provided callback.
   *
   * @param onResult A callback to be invoked with the result of the dialog interaction.
   * @param isShowingState A [MutableState] object holding the visibility state of the dialog.
   *   Setting this state to `false` hides the dialog.
   */
  private fun onDismissClicked(onResult: (String) -> Unit, isShowingState: MutableState<Boolean>) {
    // The dialog is hidden before the callback runs, so it closes even if the callback throws.
    setShowing(isShowingState, false)
    onResult("Dismissed")
  }

  /**
   * Handles the confirmation of a dialog.
   *
   * Hides the dialog and reports "Confirmed" to the provided callback.
   *
   * @param onResult A callback to be invoked with the result of the dialog interaction.
   * @param isShowingState A [MutableState] object holding the visibility state of the dialog.
   *   Setting this state to `false` hides the dialog.
   */
  private fun onConfirmClicked(onResult: (String) -> Unit, isShowingState: MutableState<Boolean>) {
    // Same order as dismissal: hide first, then report.
    setShowing(isShowingState, false)
    onResult("Confirmed")
  }

  /**
   * Kept as one shared instance that RegisterByWorkProfileDialog passes as its title slot.
   */
  internal val titleLambda: @Composable () -> Unit = {
    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The description is null because the title text beside it already names the dialog, so
      // screen readers skip the icon.
      Icon(Icons.Filled.Work, contentDescription = null)
      Text(stringResource(StringResourceIds.ae_dialog_title))
    }
  }

  internal val contentLambda: @Composable () -> Unit = {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // Load the instructions text.
      val instructions = stringArrayResource(ArrayResourceIds.ae_reg_by_work_profile_instructions)
      // Present them in rows, each looking like a bullet point.
      instructions.forEach { instruction ->
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
          // Bullet glyph in its own Text, so wrapped instruction lines stay aligned with the text
          // and not under the bullet.
          Text("\u2022")
          Text(instruction)
        }
      }
    }
  }

  internal val okButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(StringResourceIds.ok))
  }

  internal val cancelButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(StringResourceIds.cancel))
  }

  /**
   * Visibility lives in remember, not rememberSaveable, so a configuration change resets the
   * dialog to hidden.
   */
  internal val showDialogLambda: @Composable () -> Unit = {
    val isShowingState = remember { mutableStateOf(false) }
    Box(
      modifier = Modifier.fillMaxSize(),
      contentAlignment = Alignment.Center,
    ) {
      OutlinedButton(
        onClick = { onShowDialogClick(isShowingState) },
        content = showDialogButtonLambda,
      )
    }
    if (isShowing(isShowingState)) {
      // Read only while the dialog is shown; onResult captures this context for the toast.
      val context = LocalContext.current
      val onResult: (String) -> Unit = { message -> showToast(context, message) }
      // Both outcomes go through the same onResult, so the toast shows either "Confirmed" or
      // "Dismissed".
      RegisterByWorkProfileDialog(
        onDismiss = { onDismissClicked(onResult, isShowingState) },
        onConfirm = { onConfirmClicked(onResult, isShowingState) },
      )
    }
  }

  /**
   * Declared after showDialogLambda but read only when that lambda runs, after this object is
   * initialized, so it is never null there.
   */
  internal val showDialogButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Show Dialog")
  }
}
