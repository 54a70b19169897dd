/*
 * Contract for a connectivity observer: start and stop listening, a Connected event stream and a
 * current availability state.
 */
package net.syrovel

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface NetworkObserver {
    val connectionState: SharedFlow<ConnectivityNetworkObserver.ConnectionState>
    fun startObserving()
    fun stopObserving()
    val networkState: StateFlow<ConnectivityNetworkObserver.NetworkState>
}
