/*
 * Keeps a VPN notification in step with the connection state while updates are running.
 * startNotificationUpdates launches one coroutine. That coroutine maps each VPNState to an
 * AuthState through StateFlowAdapter and shows a notification for the first state. It then shows
 * it again for each new distinct pair of state and login status. stopNotificationUpdates cancels
 * the coroutine and dismisses the notification.
 */
package app.notification

import app.auth.state.AuthState
import app.di.analysis.Logger
import app.util3.AuthStateMapper
import app.vpn.notify.VpnNotificationManager
import com.velrolio.sdk.producers.impl.VpnProfilesRepository
import com.velrolio.sdk.states.VPNState
import secureprefs.SessionStore
import com.velrolio.sdk.publishers.ConnectionStateSource
import com.velrolio.sdk.publishers.EventSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Handles VPN notification updates
 */
class VpnNotificationController(
    private val eventManager: EventSource,
    private val connectionStateManager: ConnectionStateSource,
    private val vpnNotificationManager: VpnNotificationManager,
    private val vpnConfigurationRepository: SessionStore,
    private val vpnProfilesRepository: VpnProfilesRepository
) {
    companion object {
        private const val TAG = "VpnNotificationController"
    }

    /**
     * The one running observer; starting replaces it and stopping sets it back to null.
     */
    private var updateJob: Job? = null
    /**
     * SupervisorJob stops a failed observer from cancelling the scope, so a later start can still
     * launch.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Get current profile name
     */
    private fun currentProfileName(): String? {
        return vpnProfilesRepository.activeProfile()?.name
    }

    /**
     * Adapter to convert VPNState flow to AuthState flow
     */
    private class StateFlowAdapter(
        private val upstream: Flow<VPNState>
    ) : Flow<AuthState> {
        /**
         * Each collect starts a new collection of upstream, so the first() call and the combine
         * below subscribe separately.
         */
        override suspend fun collect(collector: FlowCollector<AuthState>) {
            upstream.collect { vpnState ->
                val eventState = AuthStateMapper.fromVpnState(vpnState)
                val authState = AuthStateMapper.toAuthState(eventState)
                collector.emit(authState)
            }
        }
    }

    /**
     * Observe state changes and update notification
     */
    private suspend fun observeNotificationChanges() {
        val currentState = StateFlowAdapter(connectionStateManager.observeVpnState())
        val isLoggedIn = vpnConfigurationRepository.observeLoggedIn()

        Logger.logInfo(TAG, "Showing initial notification")
        val initialState = currentState.first()
        // Suspends until the login flow emits, so the first notification waits for both flows.
        val loginStatus = isLoggedIn.first()
        vpnNotificationManager.show(
            initialState = initialState,
            isAlwaysOn = vpnConfigurationRepository.isAlwaysOnEnabled(),
            network = currentProfileName()
        )

        // combine emits only after both flows have a value. A login change alone refreshes the
        // notification, though only the state is passed to show.
        currentState
            .combine(isLoggedIn) { state, loggedIn -> state to loggedIn }
            .distinctUntilChanged()
            .collect { (state, loggedIn) ->
                Logger.logInfo(TAG, "New state: ${state::class.simpleName}")
                // The always-on flag and the profile name are read fresh on each show, but
                // changing them alone does not trigger a refresh.
                vpnNotificationManager.show(
                    initialState = state,
                    isAlwaysOn = vpnConfigurationRepository.isAlwaysOnEnabled(),
                    network = currentProfileName()
                )
            }
    }

    /**
     * Start updating notifications
     */
    fun startNotificationUpdates() {
        // Cancelling first means a repeated start restarts observation instead of running two
        // collectors.
        updateJob?.cancel()
        updateJob = coroutineScope.launch {
            observeNotificationChanges()
        }
    }

    /**
     * Stop updating notifications
     */
    fun stopNotificationUpdates() {
        updateJob?.cancel()
        updateJob = null
        vpnNotificationManager.dismiss()
    }
}
