/*
 * Runs VPN connect and disconnect requests as coroutines on a main-thread scope, and drops a
 * request while an earlier one of the same kind is still active. A connect passes permission,
 * workspace, profile and internet checks, then hands the active profile's credentials and
 * connection name to the engine and records wasConnected. The init block watches the always-on
 * setting, so an enabled value publishes Connecting and starts a connect. A disconnect stores the
 * caller's wasConnected value, closes the engine service, then disconnects the tunnel for the
 * saved protocol.
 */
package app.vpn

import android.content.Context
import android.net.ConnectivityManager
import secureprefs.SessionStore
import com.velrolio.sdk.publishers.ConnectionStateSource
import app.control.VpnSdk
import di.AppContainer
import app.di.analysis.Logger
import app.session.AuthSessionStore
import app.user.UserRepository
import app.vpn.service.ProfileRepository
import app.vpn.service.VpnEngine
import com.velrolio.sdk.protocols.VpnProtocol2
import com.velrolio.sdk.states.VPNState
import com.bravetro.android.ui.networks.data.repository.NetworksRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import java.net.NetworkInterface
import java.util.ArrayList
import java.util.Collections

class VpnConnectionManager(
    private val appContext: Context,
    private val authRepository: AuthSessionStore,
    private val userRepository: UserRepository,
    private val networksRepository: NetworksRepository,
    private val vpnConfigRepository: SessionStore,
    private val vpnProfilesRepository: ProfileRepository,
    private val sdpManager: VpnEngine,
    private val tunnelManager: VpnProtocol2,
    private val connectionStateManager: ConnectionStateSource,
) : VpnController {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later requests still
     * run.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * The connect and disconnect jobs are tracked separately, so a disconnect can start while a
     * connect is still running.
     */
    private var connectJob: Job? = null
    private var disconnectJob: Job? = null

    init {
        // Collection lasts as long as the flow and the scope stay alive, so every later setting
        // change reaches the collector.
        scope.launch {
            vpnConfigRepository.observeAlwaysOn().collect(AlwaysOnCollector())
        }
    }


    /**
     * Unlike connect and disconnect, this launch has no guard, so repeated calls each start a new
     * coroutine.
     */
    override fun stopBackgroundConnectionsOnLogout() {
        scope.launch {
            sdpManager.closeConnectionsForLogout()
        }

    }

    override fun tryToConnect(connectRequestCaller: String) {
        Logger.logInfo(
            "VPNConnection",
            "Connecting to the VPN...connectRequestCaller: $connectRequestCaller"
        )
        // A second request is dropped, not queued; only the log line above records it.
        if (connectJob?.isActive == true) return

        connectJob = scope.launch {
            // Without permission the job ends with wasConnected left unchanged, unlike the
            // workspace and profile branch below.
            if (!VpnSdk.isPermissionGranted(appContext)) {
                Logger.logWarning("VPNConnection", "There is no VPN permissions!")
                return@launch
            }

            // Either an empty secretSalt or an empty profile list aborts and clears wasConnected.
            if (userRepository.secretSalt.isEmpty() ||
                vpnProfilesRepository.allProfiles().isEmpty()
            ) {
                Logger.logInfo(
                    "VPNConnection",
                    "There is no workspace or vpn profiles!"
                )
                userRepository.wasConnected = false
                // When both are empty, only the workspace reason is logged, because it is checked
                // first.
                if (userRepository.secretSalt.isEmpty()) {
                    Logger.logFlowStep(
                        tag = "VPNConnection",
                        flowName = "VPN CONNECT",
                        stepNumber = 1,
                        message = "Connect request failed, reason: Workspace name is empty!"
                    )
                } else if (vpnProfilesRepository.allProfiles().isEmpty()) {
                    Logger.logFlowStep(
                        tag = "VPNConnection",
                        flowName = "VPN CONNECT",
                        stepNumber = 1,
                        message = "Connect request failed, reason: Vpn profile list is empty!"
                    )
                }
                return@launch
            }

            // This calls the companion check, which reads the context from AppContainer rather
            // than appContext.
            if (!isInternetOn()) {
                Logger.logWarning("VPNConnection", "connect: isInternetOn - no internet!")
                Logger.logFlowStep(
                    tag = "VPNConnection",
                    flowName = "VPN CONNECT",
                    stepNumber = 1,
                    message = "Connect request failed, reason: There is no internet connection!"
                )
                return@launch
            }


            val protocol = networksRepository.getProtocol()
            // The protocol is written back unchanged and read again for the connect call below.
            networksRepository.saveProtocol(protocol)

            val profile = vpnProfilesRepository.activeProfile()
            // With no active profile the job ends without a log entry and wasConnected stays
            // unchanged.
            if (profile != null) {
                // The auth store's keys are written into the profile object itself before the
                // engine reads it.
                profile.mUsername = authRepository.getAccessKey()
                profile.mPassword = authRepository.getSecretKey()
                // Public profiles connect by the first label of their IKEv2 server host
                val connectionName = if (profile.isPublic) {
                    // For a host such as "edge.host.net" this gives "edge"; a host without dots
                    // gives the whole string.
                    profile.mIkev2ServerName.split(".")[0]
                } else profile.mId
                sdpManager.connect(
                    networksRepository.getProtocol(),
                    connectionName!!,
                    profile.isPublic
                )
                // This runs only after the engine call returns.
                userRepository.wasConnected = true
            }
        }
    }

    override fun disconnect(
        overrideWasConnectedState: Boolean,
        disconnectRequestCaller: String
    ) {
        Logger.logInfo(
            "VPNConnection",
            "Disconnecting from the VPN, disconnectRequestCaller: $disconnectRequestCaller"
        )
        if (disconnectJob?.isActive == true) return
        disconnectJob = scope.launch {
            Logger.logInfo("VPNConnection", "Socket shutting off..")
            // The default from the interface is false, so a plain disconnect clears wasConnected
            // before the service closes.
            userRepository.wasConnected = overrideWasConnectedState
            sdpManager.closeService()
            Logger.logFlowInfoStep(
                tag = "VPNConnection",
                flowName = "VPN CONNECT",
                stepNumber = 1,
                message = "Disconnect from network request sent, caller: $disconnectRequestCaller"
            )
            // The tunnel is disconnected after the engine service is closed, using whichever
            // protocol is saved at that moment.
            tunnelManager.disconnectFromProtocol(networksRepository.getProtocol())
        }
    }

    /**
     * Like the logout variant, this has no active-job guard.
     */
    override fun stopBackgroundConnections() {
        scope.launch {
            sdpManager.closeConnectionsForForceStop()
        }

    }

    /**
     * Only true values act: a false emission does nothing, so turning always-on off does not
     * disconnect.
     */
    private inner class AlwaysOnCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) = handleAlwaysOn(value)

        private fun handleAlwaysOn(enabled: Boolean) {
            if (enabled) {
                // Connecting is published before tryToConnect makes its checks, whether or not
                // they then pass.
                connectionStateManager.emitVpnState(VPNState.Connecting)
                tryToConnect("always on is enabled!")
            }
        }
    }


    companion object ConnectionChecks {
        /**
         * Returns true only for a Wi-Fi, mobile or Ethernet network that is connected or
         * connecting; a null active network gives false.
         */
        fun isInternetOn(): Boolean {
            Logger.logInfo("VPNConnection", "isInternetOn")
            val connectivityManager =
                AppContainer.current().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo

            return activeNetwork != null && (
                activeNetwork.type == ConnectivityManager.TYPE_WIFI
                || activeNetwork.type == ConnectivityManager.TYPE_MOBILE
                || activeNetwork.type == ConnectivityManager.TYPE_ETHERNET)
                && activeNetwork.isConnectedOrConnecting
        }

       /**
        * Collects the names of interfaces that are up; an exception while listing them gives false
        * instead of propagating.
        */
       fun isVpnActive(): Boolean {
            Logger.logInfo("VPNConnection", "isVpnActive")
            val networkList: MutableList<String> = ArrayList<String>()
            try {
                val interfaceList: Iterator<NetworkInterface> =
                    Collections.list(NetworkInterface.getNetworkInterfaces()).iterator()
                while (interfaceList.hasNext()) {
                    val networkInterface: NetworkInterface = interfaceList.next()
                    if (networkInterface.isUp) networkList.add(networkInterface.name)
                }
            } catch (ex: Exception) {
                Logger.logError("VPNConnection", "Couldn't get network list")
                return false
            }
            // An active VPN tunnel shows up as an interface named tun0
            val isActive = networkList.contains("tun0")
            if (isActive) {
                Logger.logInfo("VPNConnection", "VPN is active")
                return isActive
            }
            Logger.logInfo("VPNConnection", "VPN is inactive")
            return isActive
        }

    }
}
