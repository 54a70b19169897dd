/*
 * Singleton that runs the SASE client in a fixed order. initialize stores a controller and a
 * starting access state, and start brings up lifecycle observation, the session and the network
 * observer. stop ends observation, logs the session out, halts background connections and stops
 * the network observer, and cleanup drops the controller. Collaborators are looked up from
 * AppContainer.injector on every access, so the injector must be ready before start, stop or
 * observeLoggedIn. onResume and suspendVpn feed the access-state flow.
 */
package app.control

import android.content.Context
import android.net.VpnService
import app.sase.SaseAccessState
import app.sase.SuspendReason
import app.config2.SessionManager
import di.AppContainer
import di.AppInjector
import app.di.analysis.Logger
import app.factory3.WgConfig
import com.velrolio.sdk.publishers.ConnectionStateSource
import com.velrolio.sdk.preferences.models.LogoutReason
import com.velrolio.sdk.states.VPNState
import java.net.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.syrovel.NetworkObserverController

object VpnSdk {

    private var initialized: Boolean = false
    private var started: Boolean = false
    /**
     * As a StateFlow it keeps only the latest value and ignores an assignment equal to the current
     * one.
     */
    private val vpnState = MutableStateFlow<SaseAccessState>(SaseAccessState.Initial)
    private val serviceContainer: AppInjector get() = AppContainer.injector
    private val sessionManager: SessionManager get() = serviceContainer.sessionManager
    private val vpnStateHolder: ConnectionStateSource get() = serviceContainer.connectionStateSource
    private val networkGuard: app.vpn.VpnController get() = serviceContainer.vpnController

    private val tunnel: NetworkObserverController get() = serviceContainer.networkObserverController

    private val lifecycleObserver: AppLifecycleObserver get() = serviceContainer.lifecycleObserver

    private var controller: VpnController? = null

    /**
     * A second call before cleanup replaces both the controller and the access state.
     */
    fun initialize(config: P81Config) {
        Logger.logInfo(TAG, "initializing SASE")
        initialized = true
        controller = config.vpnControlListener
        vpnState.value = config.accessState
    }

    fun start() {
        Logger.logInfo(TAG, "starting SASE")
        check(initialized) { "SDK must be initialized before calling start()" }
        // started turns true only after all three steps return, so if one throws, a later call
        // reruns them all.
        if (started) return

        lifecycleObserver.startObservation()
        sessionManager.start()
        tunnel.start()
        started = true
    }

    fun stop() {
        // The flag is cleared last, so a step that throws leaves started true and stop can run
        // again.
        if (!started) return
        Logger.logInfo(TAG, "stopping SASE")
        lifecycleObserver.stopObservation()
        sessionManager.logout(LogoutReason.DISABLED_BY_HM)
        networkGuard.stopBackgroundConnections()
        tunnel.stop()
        started = false
    }

    fun cleanup() {
        Logger.logInfo(TAG, "cleaning up SASE")
        // Throws IllegalStateException while started; if never initialized, it only logs.
        check(!started) { "SDK must be stopped before calling cleanup()" }
        if (initialized) {
            vpnState.value = SaseAccessState.Initial
            controller?.setStateListener(null)
            controller = null
            initialized = false
        }
    }

    fun observeAccessState(): Flow<SaseAccessState> = vpnState.asStateFlow()

    fun observeLoggedIn(): StateFlow<Boolean> = sessionManager.isLoggedInFlow

    fun isPermissionGranted(context: Context): Boolean {
        // VpnService.prepare returns null once the user has consented to this app's VPN.
        return VpnService.prepare(context) == null
    }

    fun connect(wgConfig: WgConfig, onChangeVpnStateListener: VpnStateListener?) {
        // Without a controller, before initialize or after cleanup, this and disconnect do
        // nothing.
        controller?.connect(wgConfig, onChangeVpnStateListener)
    }

    fun disconnect() {
        controller?.disconnect()
    }

    fun onResume() {
        Logger.logInfo(TAG, "VPN resumed")
        setAccessState(SaseAccessState.Resumed)
    }

    fun suspendVpn(reason: SuspendReason) {
        Logger.logWarning(TAG, "VPN suspended due to $reason")
        // The tunnel is reported Disconnected before the access state becomes Suspended.
        vpnStateHolder.emitVpnState(VPNState.Disconnected)
        setAccessState(SaseAccessState.Suspended(reason))
    }

    private fun setAccessState(state: SaseAccessState) {
        vpnState.value = state
    }

    interface VpnStateListener {
        fun onVpnStateChanged(vpnState: VPNState)
    }

    interface VpnController {
        fun connect(config: WgConfig, listener: VpnStateListener?)
        fun disconnect()
        fun setStateListener(listener: VpnStateListener?)
        val proxy: Proxy?
    }

    private const val TAG = "P81SDK"

    /**
     * Throws IllegalStateException both when there is no controller and when its proxy is null.
     */
    fun getProxy(): Proxy = controller?.proxy ?: error("VPN controller is not initialized")
}
