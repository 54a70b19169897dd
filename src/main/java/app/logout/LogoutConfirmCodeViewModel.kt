/*
 * Backs the confirmation-code dialog. setFeatureType creates the code to match, and the fragment
 * passes typed text to onCodeChanged and submissions to verifyConfirmationCode. A correct code
 * emits the navigation event chosen by the reason from setUserActionReason. All screen state lives
 * in one ConfirmCodeDialogUiState, changed by copy inside update.
 */
package app.logout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.confirmation.ConfirmationCodeGenerator
import app.util3.RandomPinGenerator.generatePin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class LogoutConfirmCodeViewModel(private val codeGenerator: ConfirmationCodeGenerator) : ViewModel() {
    /**
     * Has no replay or buffer, so an event emitted while nothing collects is dropped.
     */
    private val _navigationEvents = MutableSharedFlow<NavigationEvent>()
    val navigationEvents = _navigationEvents
    private val _uiState = MutableStateFlow(ConfirmCodeDialogUiState())
    val uiState: StateFlow<ConfirmCodeDialogUiState> = _uiState

    private lateinit var featureType: ConfirmationCodeFragment.ConfirmFeatureType
    private lateinit var userActionReason: ConfirmationCodeFragment.UserActionReason

    internal fun setFeatureType(featureType: ConfirmationCodeFragment.ConfirmFeatureType) {
        this.featureType = featureType
        _uiState.update { oldState ->
            oldState.copy(
                confirmationCode = when (featureType) {
                    // ALWAYS_ON shows a fresh random PIN; DISABLE_SIGN_OUT uses the generator's
                    // code, kept hidden, with null turned into an empty string.
                    ConfirmationCodeFragment.ConfirmFeatureType.ALWAYS_ON -> generatePin()
                    ConfirmationCodeFragment.ConfirmFeatureType.DISABLE_SIGN_OUT -> codeGenerator.generateCode() ?: ""
                },
                isConfirmationCodeVisible = featureType == ConfirmationCodeFragment.ConfirmFeatureType.ALWAYS_ON
            )
        }
    }

    internal fun setUserActionReason(userActionReason: ConfirmationCodeFragment.UserActionReason) {
        this.userActionReason = userActionReason
    }

    fun verifyConfirmationCode(codeInput: String) {
        viewModelScope.launch {
            // This is an exact, case-sensitive match. With code "4821", input "4821" hides the
            // error and emits an event, while "4820" shows the error and emits nothing.
            val isCodeCorrect = codeInput == _uiState.value.confirmationCode
            _uiState.update { oldState ->
                oldState.copy(
                    isErrorMessageVisible = !isCodeCorrect
                )
            }
            if (isCodeCorrect) {
                // Reading userActionReason throws if setUserActionReason was never called.
                when (userActionReason) {
                    ConfirmationCodeFragment.UserActionReason.QUIT -> _navigationEvents.emit(NavigationEvent.QuitNavigation)
                    ConfirmationCodeFragment.UserActionReason.LOGOUT -> _navigationEvents.emit(NavigationEvent.LogoutNavigation)
                }
            }
        }
    }

    fun onCodeChanged(newCode: String) {
        // Only the button's enablement changes here; an error shown earlier stays visible while
        // typing.
        _uiState.update { oldState ->
            oldState.copy(
                isActionButtonEnabled = newCode.isNotEmpty()
            )
        }
    }

    sealed class NavigationEvent {
        object QuitNavigation : NavigationEvent()

        object LogoutNavigation : NavigationEvent()
    }

    /**
     * Defaults leave the button disabled and the error hidden, with the code visible but empty
     * until setFeatureType runs.
     */
    data class ConfirmCodeDialogUiState(
        val isActionButtonEnabled: Boolean = false,
        val isErrorMessageVisible: Boolean = false,
        val isConfirmationCodeVisible: Boolean = true,
        val confirmationCode: String = "",
    )
}
