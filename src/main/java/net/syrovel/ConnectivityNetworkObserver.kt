/*
 * Turns ConnectivityManager callbacks into an Available/Unavailable state and a Connected event
 * stream. A capabilities update showing validated internet on the default network sets Available
 * at once and, if that network is new, emits Connected after a wait. A loss starts a delayed
 * recheck that sets Unavailable only if no network is validated or no default network exists. The
 * callbacks and their coroutines share activeNetwork and activeNetworkJob, and nothing arrives
 * before startObserving registers the callback.
 */
package net.syrovel

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.di.analysis.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

/**
 * Observes the device's network connectivity state using [ConnectivityManager].
 *
 * This class wraps Android's [ConnectivityManager.NetworkCallback] to provide a
 * coroutine-based API for observing internet connectivity changes and network transport info.
 *
 * ## Usage
 *
 * 1. Call [startObserving] to begin listening for network events.
 * 2. Collect [connectionState] to receive [ConnectionState] events when a new active network with internet is ready.
 * 3. Collect [networkState] to access current [NetworkState] ([NetworkState.Available] or [NetworkState.Unavailable])
 * 4. Call [stopObserving] when finished to unregister the network callback.
 *
 * Example:
 * ```kotlin
 * connectivityNetworkObserver.startObserving()
 * coroutineScope.launch {
 *     connectivityNetworkObserver.connectionState.collect { state ->
 *         when (state) {
 *             ConnectionState.Connected -> { }
 *         }
 *     }
 * }
 * ```
 * */
class ConnectivityNetworkObserver(
    private val connectivityManager: ConnectivityManager,
) : NetworkObserver {

    companion object {
        /**
         * Time to wait after the active network changes before emitting [ConnectionState.Connected].
         */
        private val stabilizationDelay = 2.seconds

        /**
         * Time to wait after a network is lost before re-checking connectivity.
         */
        private val validationDelay = 2.seconds
    }

    sealed class ConnectionState {
        object Connected : ConnectionState()
    }

    sealed class NetworkState {
        object Available : NetworkState()
        object Unavailable : NetworkState()
    }

    /**
     * Holds only the pending recheck started by onLost; a later loss replaces it and a qualifying
     * capabilities update cancels it.
     */
    private var activeNetworkJob: Job? = null
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val mutableState = MutableStateFlow<NetworkState>(NetworkState.Unavailable)
    private val state = mutableState.asStateFlow()
    /**
     * Last default network seen with validated internet; compared on each update so Connected
     * fires once per change, and cleared when that network is lost.
     */
    private var activeNetwork: Network? = null
    /**
     * No replay, so a late collector misses earlier events; the one-slot buffer lets tryEmit hold
     * one event for a busy collector, and events are dropped while it is full.
     */
    private val connectionEvents = MutableSharedFlow<ConnectionState>(extraBufferCapacity = 1)
    private val connectionEventsFlow = connectionEvents.asSharedFlow()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            Logger.logInfo("NetworkObserver", "Network available: ${describeTransport(network)}")
        }

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            // Looks up capabilities from the manager, not the argument, so a default Wi-Fi network
            // is ignored until an update carries VALIDATED.
            if (isActiveNetwork(network) && hasInternetCapability(network)) {

                // Repeated updates for the same network, such as signal changes, pass the check
                // again but do not re-emit Connected.
                if (network != activeNetwork) {
                    activeNetwork = network
                    Logger.logInfo(
                        "NetworkObserver",
                        "Active network changed: ${describeTransport(network)}"
                    )

                    // This job is not tracked, so Connected is emitted after stabilizationDelay
                    // whatever happens to the network in between.
                    scope.launch {
                        delay(stabilizationDelay)
                        Logger.logInfo("NetworkObserver", "ActiveNetworkReady after stabilization delay")
                        connectionEvents.tryEmit(ConnectionState.Connected)
                    }
                }

                // Runs on every qualifying update, so a loss followed within validationDelay by a
                // validated default network never turns the state Unavailable.
                activeNetworkJob?.cancel()
                mutableState.value = NetworkState.Available
            }
        }

        override fun onLost(network: Network) {
            Logger.logInfo("NetworkObserver", "Network lost: ${describeTransport(network)}")

            if (network == activeNetwork) {
                activeNetwork = null
            }

            // Cancelling first means several losses in quick succession lead to a single recheck,
            // timed from the latest.
            activeNetworkJob?.cancel()
            activeNetworkJob = scope.launch {
                delay(validationDelay)
                val hasActiveNetwork = connectivityManager.activeNetwork != null
                // Example: Wi-Fi is lost and validated cellular becomes default, so both checks
                // pass and the state stays Available; with no default network the state turns
                // Unavailable even if another network is validated.
                val validateNow =
                    scanAllNetworksForInternet() && hasActiveNetwork

                if (!validateNow) {
                    Logger.logInfo(
                        "NetworkObserver",
                        "Internet lost after delay \u2014 confirmed by both active and validated checks"
                    )
                    mutableState.value = NetworkState.Unavailable
                }
            }
        }
    }

    override val connectionState: SharedFlow<ConnectionState>
        get() = connectionEventsFlow

    override val networkState: StateFlow<NetworkState>
        get() = state

    override fun startObserving() {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
        Logger.logInfo("NetworkObserver", "Started observing network changes")
    }

    /**
     * Failures such as unregistering a callback that was never registered are logged rather than
     * thrown; both flows keep their last values.
     */
    override fun stopObserving() {
        runCatching {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            Logger.logInfo("NetworkObserver", "Stopped observing network changes")
        }.onFailure {
            Logger.logError("NetworkObserver", "Failed to stop observing: ${it.message}")
        }
    }

    /**
     * Used only for log text; the first matching transport in this order wins, so a network
     * reporting both Wi-Fi and VPN reads as Wi-Fi.
     */
    fun describeTransport(network: Network): String {
        val caps = connectivityManager.getNetworkCapabilities(network)
            ?: return "Unknown (capabilities unavailable for $network)"

        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi-Fi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
            else -> "Other"
        }
    }

    /**
     * Both INTERNET and VALIDATED are required; a network whose capabilities are no longer known
     * gives false.
     */
    fun hasInternetCapability(network: Network): Boolean {
        val caps = connectivityManager.getNetworkCapabilities(network)
        return caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    fun scanAllNetworksForInternet(): Boolean {
        for (network in connectivityManager.allNetworks) {
            if (hasInternetCapability(network)) {
                return true
            }
        }
        return false
    }

    /**
     * When there is no default network this is false for every network.
     */
    fun isActiveNetwork(network: Network): Boolean = network == connectivityManager.activeNetwork

}
