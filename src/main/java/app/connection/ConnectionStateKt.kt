/*
 * Predicates on ConnectionState; connecting is allowed only when disconnected or failed.
 */
package app.connection

fun ConnectionState.isConnected(): Boolean = this is ConnectionState.Connected

fun ConnectionState.canConnect(): Boolean =
    this is ConnectionState.Disconnected || this is ConnectionState.Failed
