/*
 * Drives the environment setup screen. On creation it loads the saved domain URL and publishes the
 * names of the environments that can be chosen. Each picker choice feeds that environment's URL
 * and edit flag back into uiState. Saving writes the URL, session token and workspace to
 * UserRepository and then signals completion. One-off outcomes go out through eventFlow, while
 * lasting screen fields live in uiState.
 */
package app.environment.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.StringIds
import app.user.UserRepository
import com.velrolio.sdk.utils.serverUrl.Environments
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EnvironmentSetupViewModel(private val userRepository: UserRepository) :
    ViewModel() {

    /**
     * With replay = 1, a collector that subscribes late still receives the latest event, such as
     * the environment list sent from init before the screen starts collecting.
     */
    private val events = MutableSharedFlow<EnvironmentEvent>(replay = 1)
    val eventFlow: SharedFlow<EnvironmentEvent> = events.asSharedFlow()

    private val _uiState = MutableStateFlow(EnvironmentsUiState())
    val uiState: StateFlow<EnvironmentsUiState> = _uiState
    /**
     * Positions sent to and received from the picker index this filtered list, not
     * Environments.values(), so EU_PRODUCTION never appears as a choice.
     */
    private var environments: List<Environments> =
        Environments.values().filterNot { it == Environments.EU_PRODUCTION }

    init {
        prepareEnvData()
    }

    fun onSaveButtonClicked(baseDomainUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Saving the URL that is already stored only emits an error and leaves the session
            // token and workspace untouched.
            if (userRepository.domainUrl == baseDomainUrl) {
                events.emit(EnvironmentEvent.ShowErrorMessage(StringIds.setup_env_already_exist))
                return@launch
            }

            userRepository.domainUrl = baseDomainUrl

            userRepository.sessionToken = "app"
            userRepository.setWorkspace("app")

            events.emit(EnvironmentEvent.SetupCompleted)
        }
    }

    fun onSelectedEnvironment(position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // position must lie within the filtered environments list; a value out of range throws
            // inside the coroutine.
            val selectedEnvironment = environments[position]
            // Only CUSTOM unlocks the URL field; any other choice fills the field with that
            // environment's own baseDomainUrl.
            _uiState.update {
                it.copy(
                    isEditUrlEnabled = selectedEnvironment == Environments.CUSTOM,
                    urlText = selectedEnvironment.baseDomainUrl
                )
            }
        }
    }

    fun prepareEnvData() {
        viewModelScope.launch(Dispatchers.IO) {
            val environmentNames = environments.map { it.displayName }
            val savedBaseDomainUrl = userRepository.domainUrl
            val selectedEnvironment = Environments.fromBaseDomainUrl(savedBaseDomainUrl)

            _uiState.update {
                it.copy(
                    urlText = savedBaseDomainUrl
                )
            }

            // indexOf yields -1 when the resolved environment is absent from the filtered list, as
            // EU_PRODUCTION would be.
            events.emit(
                EnvironmentEvent.ShowEnvironmentList(
                    environmentNames,
                    environments.indexOf(selectedEnvironment)
                )
            )
        }
    }

    /**
     * Unlocks editing without changing urlText, so the current URL stays as the starting text.
     */
    fun enableEditUrl() {
        _uiState.update { it.copy(isEditUrlEnabled = true) }
    }

    sealed class EnvironmentEvent {
        data class ShowEnvironmentList(
            val environmentList: List<String>,
            val itemSelectedPosition: Int
        ) : EnvironmentEvent()

        data class ShowErrorMessage(val errorMessageResId: Int) : EnvironmentEvent()
        object SetupCompleted : EnvironmentEvent()
    }

    data class EnvironmentsUiState(
        val isEditUrlEnabled: Boolean = false,
        val urlText: String = ""
    )
}
