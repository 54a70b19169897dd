/*
 * Runs the WireGuard tunnel lifecycle. Connect and disconnect requests run on a background
 * coroutine scope. A connect stores the payload and key pair, loads them into the configurator,
 * builds a WgConfig and passes it to VpnSdk.connect together with this listener. VpnSdk then
 * reports state changes through onVpnStateChanged. That method turns errors into reconnect
 * attempts or a disconnect. updateState publishes each resulting state and records the connect
 * time on the user repository. connectionJob allows only one connect at a time until a disconnect
 * clears it.
 */
package com.velrolio.sdk.protocols

import com.velrolio.sdk.Proto
import com.velrolio.sdk.states.VPNState
import com.bravetro.android.ui.networks.data.repository.NetworksRepository
import com.velrolio.sdk.publishers.ConnectionStateSource
import com.velrolio.sdk.publishers.EventSource
import keys.KeyPair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.di.analysis.Logger
import app.sdp2.SdpServiceUpdatedPayload
import app.reconnect.ReconnectionModel
import vpn.settings.VpnSettingsManager
import app.user.UserRepository
import secureprefs.SessionStore
import app.control.VpnSdk
import app.factory3.WgConfig
import app.factory3.WireguardConfigurator

class TunnelManager(
  private val connectionStateManager: ConnectionStateSource,
  private val eventManager: EventSource,
  private val wireguardConfig: WireguardConfigurator,
   private val userRepository: UserRepository,
  private val sdpRepository: VpnSettingsManager,
  private val vpnConfigRepository: SessionStore,
  private val networksRepository: NetworksRepository,
) : VpnProtocol2, VpnSdk.VpnStateListener {

  /**
   * SupervisorJob keeps one failed coroutine from cancelling the scope or the other launched work.
   */
  private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

  // WG specific stuff
  private var vpnData: SdpServiceUpdatedPayload? = null
  private var wireguardKeyPair: KeyPair? = null
  private var wireguardHandle: Int = -1
  private var connected = false

  /**
   * Counts reconnects since the last Connected state. Only a Connected callback resets it to zero.
   */
  private var reconnectAttempts: Int = 0
  /**
   * Stays non-null after its connect finishes. Only disconnectWireguard sets it back to null, so
   * connect requests made before then launch nothing.
   */
  private var connectionJob: Job? = null

  override fun onVpnStateChanged(vpnState: VPNState) {
    Logger.logInfoWithThrowable("TunnelManager", "onVpnStatusChanged: $vpnState")

    val newState = when (vpnState) {
      VPNState.Connected -> {
        reconnectAttempts = 0
        vpnState
      }

      // Trace: the first error, with attempts at 0, reapplies the config and sets attempts to 1.
      // The second error raises it to 2. The third error, with attempts at 2, gives Disconnected,
      // unless AlwaysOn is enforced; then attempts becomes 3 and a reconnect event is emitted.
      VPNState.ConnectionError -> {
        if (reconnectAttempts > 1 && !vpnConfigRepository.isVpnAlwaysOnEnforced()) {
          VPNState.Disconnected
        } else {
          attemptReconnect()
          VPNState.Reconnecting
        }

      }
      else -> {
        vpnState
      }
    }
    // Follows the raw VpnSdk state, not the mapped one, so an error mapped to Reconnecting leaves
    // it false.
    connected = vpnState == VPNState.Connected
    updateState(newState)
  }

  override fun disconnectAll() {
    scope.launch {
      Logger.logInfoWithThrowable("TunnelManager", "disconnectAllProtocols")
      disconnectWireguard()
    }
  }

  override fun disconnectFromProtocol(proto: Proto?) {
    scope.launch {
      Logger.logInfoWithThrowable("TunnelManager", "Disconnecting from $proto")
      // A null proto falls back to the protocol stored in the networks repository. Only WIREGUARD
      // leads to a disconnect, and any other value does nothing.
      val currentProto = proto ?: run {
        Logger.logInfoWithThrowable("TunnelManager", "disconnect: currentProto == null")
        networksRepository.getProtocol()
      }
      Logger.logFlowInfoStep("TunnelManager", "VPN CONNECT", 2, "VPN Disonnection initiated")
      when (currentProto) {
        Proto.WIREGUARD -> {
          disconnectWireguard()
        }
      }
    }
  }

  override fun connectToProtocol(data: SdpServiceUpdatedPayload, wireguardKeyPair: KeyPair?) {
    scope.launch {
      Logger.logInfoWithThrowable("TunnelManager", "Connecting to a protocol...")

      // The protocol is read from the networks repository, not from the payload. The payload and
      // key pair are stored before dispatch.
      val proto = networksRepository.getProtocol()
      Logger.logFlowInfoStep("TunnelManager", "VPN CONNECT", 3, "VPN Connection initiated")

      vpnData = data
      this@TunnelManager.wireguardKeyPair = wireguardKeyPair

      when (proto) {
        Proto.WIREGUARD -> connectWireguardWithJob(data, wireguardKeyPair)
      }
    }
  }

  private fun connectWireguard(data: SdpServiceUpdatedPayload, wireguardKeyPair: KeyPair?): Boolean {
    Logger.logInfoWithThrowable("TunnelManager", "Starting connection to wireguard...")
    try {
      connected = false
      // Old connection data is cleared first so the new payload and key pair replace it
      // completely.
      if (wireguardConfig.hasConnectionData()) {
        wireguardConfig.reset()
      }
      wireguardConfig.setConnectionData(data, wireguardKeyPair)

      applyWireguardConfig()
    } catch (e: Exception) {
      e.printStackTrace()
      Logger.logFlowStep("TunnelManager", "VPN CONNECT", 3, e.message, e.cause)
      Logger.logErrorWithThrowable("TunnelManager", "connectWireguard error: $e")

      // A failure while configuring or starting emits a reconnect attempt event instead of
      // propagating out of the coroutine.
      eventManager.emitReconnectAttempt(ReconnectionModel(Proto.WIREGUARD, true))
    }
    return false
  }

  private fun connectWireguardWithJob(data: SdpServiceUpdatedPayload, wireguardKeyPair: KeyPair?) {
    Logger.logInfoWithThrowable("TunnelManager", "connectWireguardWithJob: $connectionJob")
    // The check and the assignment share the instance lock, so two concurrent connect requests
    // launch only one job.
    synchronized(this) {
      if (connectionJob == null) {
        connectionJob = scope.launch {
          connectWireguard(data, wireguardKeyPair)
        }
      }
    }
  }

  private fun disconnectWireguard() {
    try {
      Logger.logInfoWithThrowable("TunnelManager", "disconnectWireguard: wireguardHandle: $wireguardHandle")
      Logger.logInfoWithThrowable("TunnelManager", "Shutting off wireguard...")

      // Order: stop the tunnel, clear the configurator, publish Disconnected (which sets
      // connectedOn to -1), then free the job slot so the next connect can launch.
      VpnSdk.disconnect()
      wireguardConfig.reset()
      updateState(VPNState.Disconnected)
      Logger.logInfoWithThrowable("TunnelManager", "connectWireguardWithJob: wgConnectionJob disconnectWireguard")
      synchronized(this) { connectionJob = null }
    } catch (e: Exception) {
      Logger.logFlowStep("TunnelManager", "VPN CONNECT", 2, e.message, e)
      e.printStackTrace()
    }
  }

  private fun prepareConfig(): WgConfig {
    Logger.logInfoWithThrowable("TunnelManager", "Starting preparation of configuration...")
    val wgConfig = wireguardConfig.createWgConfig()

    return wgConfig
  }

  private fun attemptReconnect() {
    reconnectAttempts++
    Logger.logInfoWithThrowable("TunnelManager", "Attempting reconnect (#$reconnectAttempts)...")

    // The first two reconnects reuse the configurator's current data. After that, a reconnect
    // event is emitted only when AlwaysOn is enforced; otherwise nothing is done.
    if (reconnectAttempts <= 2) {
      applyWireguardConfig()
      Logger.logInfoWithThrowable("TunnelManager", "Reconnecting wireguard using existing configurator state")
    } else {
      if (vpnConfigRepository.isVpnAlwaysOnEnforced()) {
        Logger.logInfoWithThrowable(
          "TunnelManager",
          "AlwaysOn is active!\n Reconnecting wireguard with different data and keypair...\nEmitting..."
        )
        eventManager.emitReconnectAttempt(ReconnectionModel(Proto.WIREGUARD, true))
      }
    }
  }

  private fun applyWireguardConfig() {
    val config = prepareConfig()
    Logger.logDebug("TunnelManager", "wgConfig: ${config.toRedactedString()}")
    // Passing this instance as the listener is what routes later tunnel states back into
    // onVpnStateChanged.
    VpnSdk.connect(config, this)
  }

  private fun updateState(newState: VPNState) {
    try {
      when (newState) {
        VPNState.Connected -> {
          // connectedOn holds the epoch milliseconds of the last connect, and -1 means no
          // connection.
          userRepository.connectedOn = System.currentTimeMillis()
        }

        VPNState.Disconnected -> {
          userRepository.connectedOn = -1
        }

        VPNState.Reconnecting -> {}
        VPNState.Connecting -> {}
        VPNState.Unknown -> {}
        VPNState.ConnectionError -> {}
      }

      // Every state is published, including those that change nothing in the repository.
      connectionStateManager.emitVpnState(newState)
    } catch (e: Exception) {
      // Errors while publishing the state are ignored.
    }
  }

  companion object
}
