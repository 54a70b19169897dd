package com.velrolio.sdk.producers.impl

import app.connection.ConnectionState
import app.di.analysis.Logger
import net.syrovel.ConnectivityNetworkObserver.NetworkState

// Handles network status changes.
//
// When the network becomes available and a session exists, the socket is
// restarted or keepalive is started depending on the socket state.
// When the network is lost, keepalive is stopped.
internal suspend fun handleNetworkStatus(manager: SDPManager, state: NetworkState) {
    when (state) {

        NetworkState.Available -> {
            //Only act when a session exists
            if (!manager.sessionManager.isLoggedIn()) return

            // The state is read once, and every branch below decides from this single snapshot.
            val socketState = manager.sdpSocket.state.value
            Logger.logInfo("SDPManager", "InternetStatus.Available: ${socketState::class.simpleName}")

            // Failed and Disconnected both lead to a restart, Connected only starts keepalive, and
            // Connecting is left to finish.
            when (socketState) {
                is ConnectionState.Failed,
                is ConnectionState.Disconnected -> {
                    Logger.logInfo("SDPManager", "Network available: restarting socket if needed")
                    manager.sendRestartEvent()
                }
                is ConnectionState.Connected -> {
                    //Start Keepalive
                    manager.startKeepAlive()
                }

                is ConnectionState.Connecting -> {
                    //Ignore
                }
            }

        }

        // Losing the network only stops keepalive: the socket is not closed here, and no session
        // check applies.
        NetworkState.Unavailable -> {
            manager.stopKeepAlive()
        }
    }
}
