/*
 * Mutable pair of a protocol and a reconnect flag, defaulting to null and false.
 */
package app.reconnect

import com.velrolio.sdk.Proto

data class ReconnectionModel(
    var protocol: Proto? = null,
    var shouldReconnect: Boolean = false
)
