/*
 * Drives the main private-access card by merging VPN connection, access suspension, login,
 * always-on, profile, network and SDP error signals into one PrivateAccessUiState, which the UI
 * reads from uiStateFlow. The constructor starts one coroutine per source, and each folds its
 * values into _uiState with atomic update calls. User toggles and always-on rules go through
 * connectToVPN and disconnectVPN, which first push a local access state through handleAccessState
 * and then call the VPN controller. Reaching the connected state sets startTime and starts a stats
 * job for network info, public IP and a ticking elapsed-time string.
 */
package app.ui.main_card

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.access.AccessState
import app.config2.SessionManager
import app.connection.SdpErrorHandler
import app.control.VpnSdk
import app.di.analysis.Logger
import com.velrolio.sdk.publishers.ConnectionStateSource
import com.velrolio.sdk.publishers.EventSource
import app.injection.assist.FetchPublicIpUseCase
import app.res.StringIds
import app.sase.SaseAccessState
import app.sase.SuspendReason
import app.sdp.SdpErrorEvent
import secureprefs.SessionStore
import app.user.UserRepository
import app.vpn.VpnConnectionManager
import app.vpn.VpnController
import app.vpn.service.ProfileRepository
import com.velrolio.sdk.VpnProfile
import com.velrolio.sdk.states.VPNState
import com.bravetro.android.ui.networks.data.repository.NetworksRepository
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.syrovel.NetworkObserver
import ui.button.ButtonState
import ui.connection.ConnectionState

internal class PrivateAccessViewModel(
    application: Application,
    private val eventManager: EventSource,
    private val vpnConnection: VpnController,
    private val connectionStateManager: ConnectionStateSource,
    private val sessionManager: SessionManager,
    private val networkObserver: NetworkObserver,
    private val userRepository: UserRepository,
    internal val vpnConfigRepository: SessionStore,
    private val networksRepository: NetworksRepository,
    private val vpnProfilesRepository: ProfileRepository,
    private val fetchPublicIpUseCase: FetchPublicIpUseCase,
    private val sdpErrorMessagePublisher: SdpErrorHandler,
) : AndroidViewModel(application) {
    /**
     * The whole card state lives in one value and every writer replaces it through copy. The
     * default vpnConnectionState is Error, so the first onConnectionToggle before any state
     * arrives takes the connect branch.
     */
    data class PrivateAccessUiState(
        val enabled: Boolean = true,
        val suspensionMessageUiState: SuspensionMessageUiState = SuspensionMessageUiState(),
        val isUserLoggedIn: Boolean = false,
        val vpnConnectionState: ConnectionState = ConnectionState.Error,
        val buttonState: ButtonState = ButtonState.Default,
        val features: FeatureUiState = FeatureUiState(),
        val network: NetworkUiState = NetworkUiState(),
        val connectionViewInfo: ConnectionStatsInfo = ConnectionStatsInfo(),
        val sdpErrorMesage: SdpErrorEvent? = null,
        )


    data class FeatureUiState(
        val isInternetSecured: Boolean = true,
        val isAlwaysOnEnabled: Boolean = false,
        val isSplitTunnelEnabled: Boolean = false,
        val isDnsFilterEnabled: Boolean = false,
        val isCustomDnsEnabled: Boolean = false,
    )

    /**
     * updateSelectedProfile always writes both fields, so after any profile event the name becomes
     * either the profile name or an empty string, never this "N/A" default.
     */
    data class NetworkUiState(
        val icon: String = "",
        val name: String = "N/A",
    )

    data class ConnectionStatsInfo(
        val elapsedTime: String = "",
        val gatewayLocation: String = "",
        val internalIp: String = "",
        val publicIp: String = "",
    )

    /**
     * Writers elsewhere in the file go through update, which reruns its lambda if another thread
     * changed the value meanwhile, so concurrent collectors on IO and Main do not lose each
     * other's fields.
     */
    internal val _uiState = MutableStateFlow(PrivateAccessUiState())
    val uiStateFlow: StateFlow<PrivateAccessUiState> = _uiState

    data class SuspensionMessageUiState(
        val title: Int? = null,
        val subtitle: Int? = null
    )

    /**
     * statsJob is replaced on each connect and cancelled on error, and connectJob holds the latest
     * connect or disconnect launch so a new toggle can cancel it.
     */
    private var statsJob: Job? = null
    private var connectJob: Job? = null
    /**
     * Counts from construction time until a Connected state copies userRepository.connectedOn into
     * it, so the elapsed timer measures from that stored connection moment.
     */
    private var startTime: Long = System.currentTimeMillis()

    /**
     * Each call only launches a coroutine and returns at once, so the order here fixes only the
     * order of launching, not the order in which values arrive.
     */
    init {
        observeAccessStateChanges()
        observeSaseUserLoginStateChanges()
        observeConnectionStateChanges()
        onAlwaysOnChanged()
        observeSelectedProfileData()
        observeVpnAccessStateChanges()
        observeSdpSettingsUpdates()
        observeSdpErrorMessages()
        observeSdpNetworkSettingsUpdates()
        observeNetworkActivation()
    }

    private fun observeAccessStateChanges() {
        viewModelScope.launch {
            // Takes just the first access state, with enabled true only for Resumed;
            // observeVpnAccessStateChanges keeps following the same source afterwards.
            _uiState.update { it.copy(enabled = (VpnSdk.observeAccessState().first() == SaseAccessState.Resumed) )}
        }
    }

    /**
     * The elapsed-time flow loops forever, so this call suspends until the surrounding statsJob is
     * cancelled; collectLatest drops a pending write if a newer tick arrives first.
     */
    internal suspend fun collectElapsedTime() {
        getElapsedConnectionTimeFlow()
            .collectLatest { elapsed ->
                _uiState.update {
                    it.copy(connectionViewInfo = it.connectionViewInfo.copy(elapsedTime = elapsed))
                }
            }
    }

    internal fun collectPublicIp() {
        viewModelScope.launch {
            fetchPublicIpUseCase().collect { ipAddress ->
                updateUiState { it.copy(publicIp = ipAddress ?: "") }
                Logger.logDebug("PrivateAccessViewModel", "Fetched public ip: $ipAddress")
            }
        }
    }

    private fun observeConnectionStateChanges() {
        viewModelScope.launch(Dispatchers.IO) {
            connectionStateManager.observeVpnState().collect { state ->
                VpnStateCollector(this@PrivateAccessViewModel).emit(state)
                handleVpnAutoConnect()
                Logger.logDebug("PrivateAccessViewModel", "New vpn state: ${state}")
            }
        }
    }

    private fun onAlwaysOnChanged() {
        viewModelScope.launch(Dispatchers.IO) {
            vpnConfigRepository.observeAlwaysOn().collect { isAlwaysOnEnabled ->
                Logger.logDebug("PrivateAccessViewModel", "onAlwaysOnChanged, isAlwaysOnEnabled: $isAlwaysOnEnabled")
                _uiState.update {
                    it.copy(
                        features = it.features.copy(
                            isAlwaysOnEnabled = isAlwaysOnEnabled
                        )
                    )
                }

                // Running the auto-connect check here means switching always-on on while the
                // tunnel is down starts a connection without a user toggle.
                handleVpnAutoConnect()
            }
        }
    }

    private fun observeSelectedProfileData() {
        viewModelScope.launch(Dispatchers.IO) {
            vpnProfilesRepository.observeProfile()
                .collect { profile ->
                    Logger.logDebug("PrivateAccessViewModel", "observeSelectedProfileData, profile: $profile")
                    // The StateFlow skips repeated equal profiles. The SDP update observers
                    // below re-apply the same selected profile on purpose, so policy or network
                    // changes still refresh the flags.
                    updateSelectedProfile(profile)
                }
        }
    }

    private fun observeSdpSettingsUpdates() {
        viewModelScope.launch(Dispatchers.IO) {
            // The event payload is ignored; the active profile is read again so the feature flags
            // reflect whatever the repository now holds.
            eventManager.observeSettingsUpdatedEvents().collect { sdpPolicyChanges ->
                val currentProfile = vpnProfilesRepository.activeProfile()
                Logger.logDebug("PrivateAccessViewModel", "observeSdpSettingsUpdated: $currentProfile")
                updateSelectedProfile(currentProfile)
            }
        }
    }

    private fun observeSdpNetworkSettingsUpdates() {
        viewModelScope.launch(Dispatchers.IO) {
            eventManager.observeNetworksUpdatedEvents().collect {
                val currentProfile = vpnProfilesRepository.activeProfile()
                Logger.logDebug("PrivateAccessViewModel", "observeSdpNetworksUpdated, profile: $currentProfile")
                updateSelectedProfile(currentProfile)
            }
        }
    }

    private fun observeNetworkActivation() {
        viewModelScope.launch(Dispatchers.IO) {
            // Non-Connected values return before touching this flag, so it only skips the first
            // Connected value seen after subscribing; later Connected values are treated as a
            // network coming back.
            var initialRun = true

            networkObserver.connectionState.collect { isConnected ->
                if (isConnected !is net.syrovel.ConnectivityNetworkObserver.ConnectionState.Connected) return@collect

                if (initialRun) {
                    initialRun = false
                    return@collect
                }

                // Reconnects only when a session exists and always-on is set, so a plain network
                // change does nothing for logged-out users or manual mode.
                if (sessionManager.isLoggedIn() && vpnConfigRepository.isAlwaysOnEnabled()) {
                    connectToVPN()
                }
            }
        }
    }

    private fun observeSaseUserLoginStateChanges() {
        viewModelScope.launch(Dispatchers.IO) {
            sessionManager.isLoggedInFlow.collect { isLoggedIn ->
                Logger.logDebug("PrivateAccessViewModel", "observeSaseUserLoginStateChanges, isLoggedIn: $isLoggedIn, session: ${sessionManager.isLoggedIn()}")
                _uiState.update { it.copy(isUserLoggedIn = isLoggedIn) }
            }
        }
    }

    private fun observeVpnAccessStateChanges() {
        viewModelScope.launch {
            VpnSdk.observeAccessState().collect { state ->
                if (state is SaseAccessState.Suspended) {
                    _uiState.update {
                        it.copy(
                            enabled = false,
                            suspensionMessageUiState = mapReasonToSuspension(state.reason)
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            enabled = state == SaseAccessState.Resumed,
                            suspensionMessageUiState = SuspensionMessageUiState()
                        )
                    }
                }
            }
        }
    }

    private fun observeSdpErrorMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            sdpErrorMessagePublisher.errors.collect { error ->
                _uiState.update { it.copy(sdpErrorMesage = error) }
            }
        }
    }

    /**
     * Cancelling first stops a connect or disconnect launch that has not finished, so rapid taps
     * act on the newest request only. Only Error counts as off, so Connecting, Connected and
     * Disconnected all lead to a disconnect.
     */
    fun onConnectionToggle() {
        connectJob?.cancel()
        when (_uiState.value.vpnConnectionState) {
            ConnectionState.Error -> connectToVPN()
            else -> disconnectVPN()
        }
    }

    internal fun handleAccessState(state: AccessState) {
        Logger.logInfo("PrivateAccessViewModel", "New state: ${state::class.simpleName}")
        // While the card is suspended the state is ignored entirely, so no UI state changes and
        // stats are neither started nor stopped.
        if (!_uiState.value.enabled) return

        val connectionState = mapAccessStateToConnection(state)

        _uiState.update {
            val updated = it.copy(vpnConnectionState = connectionState)
            // Any non-error state clears the SDP error message; an Error keeps it so the message
            // that came with the failure stays visible.
            if (state !is AccessState.AccessStateError) resetTransientFields(updated) else updated
        }

        when (state) {
            is AccessState.AccessStateResumed -> {

            }

            is AccessState.AccessStateDisconnected -> {

            }

            is AccessState.AccessStateConnected -> {
                startTime = userRepository.connectedOn
                // Called on each Connected state; it cancels the previous stats job first, so
                // repeated Connected values do not stack timers.
                startCollectingConnectionStats()
            }

            is AccessState.AccessStateError -> {
                // On error the four stats fields go back to empty strings and the stats job stops,
                // freezing the timer.
                resetConnectionInfo()
                cancelConnectionStats()
            }
        }
    }

    private fun resetTransientFields(state: PrivateAccessUiState) = state.copy(
        sdpErrorMesage = null,
    )

    fun resetUiStateFields() {
        _uiState.update(::resetTransientFields)
    }

    private fun resetConnectionInfo() {
        updateUiState { ConnectionStatsInfo() }
    }

    fun connectToVPN() {
        // With no internet the call returns without changing the UI or assigning connectJob.
        if (!VpnConnectionManager.isInternetOn()) return

        connectJob = viewModelScope.launch(Dispatchers.IO) {
            // Shows Connecting before the controller call, unless the card is disabled, in which
            // case handleAccessState returns early but tryToConnect still runs.
            handleAccessState(AccessState.AccessStateResumed)
            vpnConnection.tryToConnect("PrivateAccessViewModel, Received connect state!")
        }
    }

    private fun disconnectVPN() {
        connectJob = viewModelScope.launch(Dispatchers.IO) {
            // Marking Error first clears the stats and cancels the timer before the controller
            // disconnects; it reuses connectJob so the next toggle cancels it too.
            handleAccessState(AccessState.AccessStateError)
            vpnConnection.disconnect(disconnectRequestCaller = "PrivateAccessViewModel, Received disconnect state!")
        }
    }

    private fun startCollectingConnectionStats() {
        cancelConnectionStats()

        Logger.logInfo("PrivateAccessViewModel", "startCollectingConnectionStats")

        // Inside coroutineScope the network info is fetched first, then the public-IP collection
        // is launched separately in viewModelScope, then the elapsed-time loop holds this job
        // until cancelled.
        statsJob = viewModelScope.launch {
            coroutineScope {
                fetchNetworkInfo()
                collectPublicIp()
                collectElapsedTime()
            }
        }
    }

    private fun cancelConnectionStats() = statsJob?.cancel()

    internal fun handleVpnAutoConnect() {
        viewModelScope.launch(Dispatchers.IO) {
            val shouldInitializeVpn = vpnConfigRepository.isAlwaysOnEnabled()
            // Reads the most recent cached state without subscribing; with an empty cache the
            // value is null, which is neither Disconnected nor Unknown, so no connect happens.
            val vpnState = connectionStateManager.observeVpnState().replayCache.lastOrNull()

            Logger.logDebug("PrivateAccessViewModel", "handleVpnAutoConnect state, alwaysOn: $shouldInitializeVpn, vpn state: ${vpnState}")

            val isDisconnected = (vpnState == VPNState.Disconnected) || (vpnState == VPNState.Unknown)
            if (shouldInitializeVpn && isDisconnected){
                connectToVPN()
            }
        }
    }

    private fun mapAccessStateToConnection(state: AccessState): ConnectionState {
        return when (state) {
            is AccessState.AccessStateError -> ConnectionState.Error
            is AccessState.AccessStateResumed -> ConnectionState.Connecting
            is AccessState.AccessStateDisconnected -> ConnectionState.Disconnected
            is AccessState.AccessStateConnected -> ConnectionState.Connected
        }
    }

    /**
     * Applies the block only to connectionViewInfo and leaves every other field of the card state
     * as it is.
     */
    internal fun updateUiState(block: (ConnectionStatsInfo) -> ConnectionStatsInfo) {
        _uiState.update { it.copy(connectionViewInfo = block(it.connectionViewInfo)) }
    }

    /**
     * Each tick recomputes from startTime instead of counting, so a delayed tick still shows the
     * true elapsed time; runs on Default so the loop stays off the main thread.
     */
    private fun getElapsedConnectionTimeFlow(): Flow<String> = flow {
        while (true) {
            val currentTime = System.currentTimeMillis()
            val elapsedMillis = currentTime - startTime
            val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis)
            val formattedTime = formatElapsedTime(elapsedSeconds)

            emit(formattedTime)

            delay(1.seconds)
        }
    }.flowOn(Dispatchers.Default)

    /**
     * Hours are not wrapped at 24. For example, 3725 s gives 1 h, 125 % 60 s and 125 / 60 min, so
     * "01:02:05", and 90000 s gives "25:00:00". Locale.US keeps the digits ASCII.
     */
    private fun formatElapsedTime(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60

        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
    }

    // First non-loopback IPv4 address of the VPN tunnel interface.
    private fun getInternalIpAddress(): String? {
        // Without an interface of that name the address is null, which fetchNetworkInfo turns into
        // an empty string.
        val networkInterface = NetworkInterface.getByName("tun0") ?: return null
        val addresses = networkInterface.inetAddresses ?: return null

        return addresses.toList()
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            ?.hostAddress
    }

    internal suspend fun fetchNetworkInfo() {
        val fallbackIp = getInternalIpAddress().orEmpty()
        val networkInfo = networksRepository.getSavedConfig()

        // The saved config's address wins; the tunnel address is used only when that string is
        // empty. Gateway text joins region and code, e.g. "Frankfurt" and "DE" give "Frankfurt,
        // DE".
        val internalIp = networkInfo.clientInternalIP.ifEmpty { fallbackIp }
        val gateway = "${networkInfo.regionName}, ${networkInfo.regionCountryCode}"

        updateUiState {
            it.copy(
                gatewayLocation = gateway,
                internalIp = internalIp
            )
        }
        Logger.logDebug("PrivateAccessViewModel", "Fetched internal ip: $internalIp, gateway location: $gateway")
    }

    internal fun updateSelectedProfile(selectedProfile: VpnProfile?) {
        // With no stored profiles at all, the icon and name are blanked even if a selected profile
        // was passed.
        val isAllProfilesEmpty = vpnProfilesRepository.allProfiles().isEmpty()

        val imageUrl = if (isAllProfilesEmpty || selectedProfile == null) {
            ""
        } else {
            selectedProfile.mFlagImageUrl
        }

        val profileName = if (isAllProfilesEmpty || selectedProfile == null) {
            ""
        } else {
            selectedProfile.name
        }

        _uiState.update { state ->
            val isAlwaysOnEnabled = vpnConfigRepository.isAlwaysOnEnabled()
            val isSplitTunnel = selectedProfile?.isSplitTunnel ?: false
            val isDnsFiltering = selectedProfile?.isDnsFiltering ?: false
            val isCustomDns = selectedProfile?.isCustomDns ?: false

            state.copy(
                network = NetworkUiState(
                    icon = imageUrl,
                    name = profileName
                ),
                features = state.features.copy(
                    isAlwaysOnEnabled = isAlwaysOnEnabled,
                    isSplitTunnelEnabled = isSplitTunnel,
                    isDnsFilterEnabled = isDnsFiltering,
                    isCustomDnsEnabled = isCustomDns,
                    )
            )
        }
    }

    private fun mapReasonToSuspension(reason: SuspendReason): SuspensionMessageUiState = when (reason) {
        // Three reasons share the network-protection-inactive message, so the card cannot tell
        // them apart.
        SuspendReason.ONP_DISABLED,
        SuspendReason.ONP_INACTIVE,
        SuspendReason.PERMISSION_REVOKED ->
            SuspensionMessageUiState(
                title = StringIds.main_disabled_card_title_network_protection_inactive,
                subtitle = StringIds.main_disabled_card_subtitle_network_protection_inactive,
            )
        SuspendReason.HIGH_RISK ->
            SuspensionMessageUiState(
                title = StringIds.main_disabled_card_title_high_risk,
                subtitle = StringIds.main_disabled_card_subtitle_high_risk,
            )
        // A logged-out suspension still disables the card but leaves title and subtitle null.
        SuspendReason.USER_NOT_LOGGED_IN -> SuspensionMessageUiState()

    }

    companion object
}
