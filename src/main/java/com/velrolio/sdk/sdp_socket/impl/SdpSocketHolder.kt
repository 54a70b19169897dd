/*
 * Keeps the current socket, which may be null, and lets callers run an action on it.
 */
package com.velrolio.sdk.sdp_socket.impl

import java.net.Socket
import app.di.analysis.Logger

internal class SdpSocketHolder {
    private companion object {
        const val TAG = "SdpSocketHolder"
    }

    private var socket: Socket? = null

    fun useSocketSafely(action: (socket: Socket) -> Unit) {
        try {
            // The field is read once into a local, so the action gets the same non-null socket
            // even if clear runs meanwhile.
            val socket = this.socket
            if (socket != null) action(socket)
        } catch (e: Exception) {
            Logger.logErrorWithThrowable(TAG, "actionSafe error: $e")
        }
    }

    fun clear() {
        this.socket = null
    }

    fun getSocket(): Socket? = socket

    fun setSocket(socket: Socket) {
        this.socket = socket
    }
}
