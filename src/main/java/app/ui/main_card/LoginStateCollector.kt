/*
 * Copies every login-state change into the UI state's isUserLoggedIn after logging it, so true
 * marks the user as logged in and false as logged out.
 */
package app.ui.main_card

import app.di.analysis.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class LoginStateCollector(
    private val viewModel: PrivateAccessViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        Logger.logDebug(
            "PrivateAccessViewModel",
            "observeSaseUserLoginStateChanges: [LoggedIn=$value]"
        )

        viewModel._uiState.value = viewModel._uiState.value.copy(
            isUserLoggedIn = value
        )
    }
}
