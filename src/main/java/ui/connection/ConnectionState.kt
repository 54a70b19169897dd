/*
 * Four states; only Connected gets the success colour and slower side bars.
 */
package ui.connection

sealed class ConnectionState {
    object Connected : ConnectionState()
    object Connecting : ConnectionState()
    object Error : ConnectionState()
    object Disconnected : ConnectionState()
}
