/*
 * Immutable screen state that starts in the loading view at its first step, with no dialog and no
 * gateways.
 */
package registration

import com.obvoza.registration.Gateway

data class RegistrationUiState(
    val view: RegistrationView = RegistrationView.Loading(RegistrationStep.LOADING),
    val dialog: DialogState? = null,
    val gatewaysList: List<Gateway> = emptyList()
)
