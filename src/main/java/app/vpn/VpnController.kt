/*
 * Declares connect, disconnect and background-connection stop operations, implemented by
 * VpnConnectionManager.
 */
package app.vpn

interface VpnController {
    fun stopBackgroundConnectionsOnLogout()
    fun tryToConnect(connectRequestCaller: String)
    fun disconnect(overrideWasConnectedState: Boolean = false, disconnectRequestCaller: String)
    fun stopBackgroundConnections()
}
