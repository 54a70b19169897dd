/*
 * Connection lifecycle states; only Failed carries data, the throwable behind the failure.
 */
package app.connection

sealed class ConnectionState {
    object Disconnected : ConnectionState()
    object Connecting : ConnectionState()
    object Connected : ConnectionState()
    data class Failed(val error: Throwable) : ConnectionState()
}
