/*
 * Builds a one-item settings list from the session store's always-on, kill-switch and auto Wi-Fi
 * flags and publishes it through LiveData. It also keeps a log-out button visibility flag in a
 * StateFlow and sends one-off dialog effects through a SharedFlow. Construction starts a collector
 * on settings-updated events, which rebuilds both on the main thread. Toggling always-on writes
 * the flag, emits an always-on update event, may start a VPN connection, and rebuilds the list.
 * Log-out first emits a dialog effect, and logout() then ends the session off the main thread.
 */
package injection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config2.SessionManager
import app.logout.ConfirmationCodeFragment
import app.settings.state.SettingsItems
import app.settings.state.ItemState
import app.settings.state.SettingsPageItem
import app.settings.state.ToggleState
import app.vpn.VpnConnectionManager
import app.vpn.VpnController
import com.velrolio.sdk.preferences.models.LogoutReason
import com.velrolio.sdk.sdp.event.AlwaysOnSettingUpdatedEvent
import com.velrolio.sdk.sdp.event.SdpSettingsUpdatedEvent
import com.velrolio.sdk.states.VPNState
import secureprefs.SessionStore
import com.velrolio.sdk.publishers.ConnectionStateSource
import com.velrolio.sdk.publishers.EventSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import vpn.settings.VpnSettingsManager

class SettingsViewModel(
    private val eventManager: EventSource,
    private val vpnConnection: VpnController,
    private val connectionStateManager: ConnectionStateSource,
    private val sdpRepository: VpnSettingsManager,
    private val vpnConfigRepository: SessionStore,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Mirrors the LiveData value, since setState writes both. It holds an empty list until
     * emitState runs in init.
     */
    private var state = SettingsItems(emptyList())
    private val mutableStateLiveData =
        MutableLiveData(state)
    val stateLiveData: LiveData<SettingsItems> = mutableStateLiveData

    private val mutableUiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = mutableUiState

    /**
     * No replay or buffer, so an effect emitted while nothing collects is dropped rather than
     * queued.
     */
    private val mutableEffects = MutableSharedFlow<SettingsEffect>()
    val effects: SharedFlow<SettingsEffect> = mutableEffects.asSharedFlow()

    /**
     * emitState and updateLogoutVisibility run synchronously here, so the view model must be
     * created on the main thread because LiveData.value is set directly.
     */
    init {
        startEventListener()
        emitState()
        updateLogoutVisibility()
    }

    private fun buildSettingsState(): SettingsPageItem.NetworkItem {
        val alwaysOnEnabled: Boolean = vpnConfigRepository.isAlwaysOnEnabled()
        val killSwitchEnabled: Boolean = vpnConfigRepository.isKillSwitchEnabled()
        val autoWifiEnabled: Boolean = vpnConfigRepository.isAutoWifiEnabled()
        val autoWifiLocked: Boolean = vpnConfigRepository.isAutoWifiLocked()
        // The kill-switch flag decides locked versus unlocked, while the carried value is
        // always-on. For example, kill switch false and always-on true gives Locked(true).
        val kSwitchEnabledState: ItemState =
            if (killSwitchEnabled) ItemState.Unlocked(
                alwaysOnEnabled
            ) else ItemState.Locked(alwaysOnEnabled)
        // Auto Wi-Fi stays locked while always-on is enabled
        val autoWifiVisibleState: ItemState = if (alwaysOnEnabled
        ) ItemState.Locked(
            autoWifiEnabled
        )
        else if (!autoWifiLocked) ItemState.Unlocked(
            autoWifiEnabled
        )
        else ItemState.Locked(
            autoWifiEnabled
        )

        return SettingsPageItem.NetworkItem(
            alwaysOnState = kSwitchEnabledState,
            autoWifiState = autoWifiVisibleState
        )
    }

    private fun emitState() {
        val details = listOf(
            buildSettingsState()
        )
        setState(SettingsItems(details))
    }

    private fun startEventListener() {
        // Collects on IO but hops to Main for UPDATED, because setState writes LiveData.value.
        // DEFAULT events change nothing.
        viewModelScope.launch(Dispatchers.IO) {
            eventManager.observeSettingsUpdatedEvents().collect { value ->
                when (value) {
                    SdpSettingsUpdatedEvent.DEFAULT -> {}
                    SdpSettingsUpdatedEvent.UPDATED -> withContext(Dispatchers.Main) {
                        emitState()
                        updateLogoutVisibility()
                    }
                }
            }
        }
    }

    /**
     * Only EnabledToggleState writes to the store. Any other toggle just re-reads the store
     * through emitState.
     */
    fun onSettingsChangeEvent(settingsToggle: ToggleState) {
        when (settingsToggle) {
            is ToggleState.EnabledToggleState -> {
                vpnConfigRepository.setAlwaysOnEnabled(settingsToggle.isEnabled)
                eventManager.emitAlwaysOnSettingUpdatedEvent(AlwaysOnSettingUpdatedEvent.UPDATED)
                viewModelScope.launch(Dispatchers.IO) {
                    // A connection starts only when enabling, the internet is on, and the last
                    // replayed VPN state is Disconnected. An empty replay cache yields null, so no
                    // connection is attempted.
                    if (settingsToggle.isEnabled &&
                        VpnConnectionManager.isInternetOn() &&
                        connectionStateManager.observeVpnState().replayCache.firstOrNull() == VPNState.Disconnected
                    ) {
                        vpnConnection.tryToConnect("SettingsViewModel")
                    }
                }
            }
        }
        // Runs right after the write, so the list shows the new flag without waiting for the IO
        // job above.
        emitState()
    }

    fun onLogoutClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            // Remote settings take precedence over always-on. The type is null when neither flag
            // is set.
            val dialogFeatureType = when {
                sdpRepository.isRemoteSettingsEnabled() -> {
                    ConfirmationCodeFragment.ConfirmFeatureType.DISABLE_SIGN_OUT
                }

                vpnConfigRepository.isAlwaysOnEnabled() -> {
                    ConfirmationCodeFragment.ConfirmFeatureType.ALWAYS_ON
                }

                else -> null
            }
            mutableEffects.emit(SettingsEffect.ShowLogoutDialog(dialogFeatureType))
        }
    }

    fun logout() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO so the session teardown stays off the main thread.
            sessionManager.logout(LogoutReason.EXPLICIT_LOGOUT)
        }
    }

    /**
     * Must run on the main thread because it calls LiveData.value directly.
     */
    private fun setState(value: SettingsItems) {
        state = value
        mutableStateLiveData.value = value
    }

    private fun updateLogoutVisibility() {
        mutableUiState.update { current ->
            current.copy(isLogOutBtnVisible = !sdpRepository.isRemoteSettingsEnabled())
        }
    }

    data class SettingsUiState(val isLogOutBtnVisible: Boolean = true)

    sealed class SettingsEffect {
        data class ShowLogoutDialog(
            val dialogFeatureType: ConfirmationCodeFragment.ConfirmFeatureType?
        ) : SettingsEffect()
    }
}
