/*
 * Copies each field of a ConfirmCodeDialogUiState onto the fragment's views, so every emission
 * fully redraws the dialog.
 */
package app.logout

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(private val fragment: ConfirmationCodeFragment) :
    FlowCollector<LogoutConfirmCodeViewModel.ConfirmCodeDialogUiState> {

    override suspend fun emit(value: LogoutConfirmCodeViewModel.ConfirmCodeDialogUiState) {
        // binding is read on each emission, and setting isVisible to false hides a view with GONE.
        fragment.binding.apply {
            codeText.text = value.confirmationCode
            codeText.isVisible = value.isConfirmationCodeVisible
            errorMessage.isVisible = value.isErrorMessageVisible
            actionButton.isEnabled = value.isActionButtonEnabled
        }
    }
}
