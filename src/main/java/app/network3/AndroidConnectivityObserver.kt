/*
 * Turns Android network callbacks into a cold Flow of whether the device has a validated internet
 * connection. Each collection registers a callback for internet-capable networks, re-checks the
 * active network on every event, and unregisters when the collector cancels. onStart emits the
 * current state first, and distinctUntilChanged drops repeats, so collectors see only transitions.
 */
package app.network3

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart

class AndroidConnectivityObserver(
    private val appContext: Context
) {

    fun observeInternetAvailable(): Flow<Boolean> {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        return callbackFlow {

            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // trySend is used because callbacks cannot suspend. The value is recomputed
                    // from the active network, not from the callback's network, so losing a
                    // secondary network still reports true while the default network stays
                    // validated.
                    trySend(isInternetAvailable(connectivityManager))
                }

                override fun onLost(network: Network) {
                    trySend(isInternetAvailable(connectivityManager))
                }

                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities,
                ) {
                    trySend(isInternetAvailable(connectivityManager))
                }
            }

            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

            connectivityManager.registerNetworkCallback(request, callback)

            awaitClose {
                unregisterCallbackSafely(connectivityManager, callback)
            }

        }.onStart {
            // Emit the current state before any callback fires
            emit(isInternetAvailable(connectivityManager))
        }.distinctUntilChanged()
    }

    private fun unregisterCallbackSafely(
        connectivityManager: ConnectivityManager,
        callback: ConnectivityManager.NetworkCallback
    ) {
        // Any exception from unregistering is swallowed, so closing the flow never throws here.
        runCatching {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }
}
