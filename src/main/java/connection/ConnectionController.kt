package connection

import app.injection2.LogoutCallback
import app.prefs.InstallationIdStore
import app.session.AuthSessionStore
import app.user.UserRepository
import app.vpn.VpnConnectionManager
import com.velrolio.sdk.preferences.models.LogoutReason
import com.velrolio.sdk.producers.impl.SDPManager
import com.velrolio.sdk.producers.impl.SdpRepositoryImpl
import com.velrolio.sdk.producers.impl.VpnProfilesRepository
import com.velrolio.sdk.protocols.TunnelManager
import com.velrolio.sdk.publishers.ApplicationLifecycleSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import vpn.settings.VpnSettingsManager

/**
 * Ends the VPN side of a session when SessionManager logs the user out: it records the reason,
 * stops the background connections, drops the tunnels, closes the SDP channel (the force-stop path
 * when the app is stopped or destroyed), forgets the profiles and clears the session tokens. The
 * VPN connection manager and the SDP manager depend on the session in turn, so they come lazily.
 */
class ConnectionController(
    private val vpnConnectionManager: dagger.Lazy<VpnConnectionManager>,
    private val tunnelManager: TunnelManager,
    private val sdpManager: dagger.Lazy<SDPManager>,
    private val authSessionStore: AuthSessionStore,
    private val userRepository: UserRepository,
    private val vpnSettingsManager: VpnSettingsManager,
    private val vpnProfilesRepository: VpnProfilesRepository,
    private val sdpRepository: SdpRepositoryImpl,
    private val installationIdStore: InstallationIdStore,
    private val applicationLifecycle: ApplicationLifecycleSource,
) : LogoutCallback {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    override fun onLogout(reason: LogoutReason) {
        userRepository.logoutReason = reason
        vpnConnectionManager.get().stopBackgroundConnectionsOnLogout()
        tunnelManager.disconnectAll()
        scope.launch {
            if (applicationLifecycle.isStoppedOrDestroyed()) {
                sdpManager.get().closeConnectionsForForceStop()
            } else {
                sdpManager.get().closeConnectionsForLogout()
            }
            vpnProfilesRepository.clearProfiles()
            authSessionStore.setAccessToken(null)
            authSessionStore.setRefreshToken(null)
            authSessionStore.setSessionToken(null)
        }
    }
}
