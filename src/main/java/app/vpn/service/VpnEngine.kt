package app.vpn.service

import com.velrolio.sdk.Proto

/**
 * The SDP engine (SDPManager) as the VPN controller and the login screen reach it. Connection
 * actions return nothing; the two closing calls suspend until their steps have run.
 */
interface VpnEngine {
    /**
     * Connect to a specific VPN network
     * @param proto VPN protocol to use
     * @param networkId Network identifier
     * @param isPublic Whether the network is public
     */
    fun connect(proto: Proto, networkId: String, isPublic: Boolean)

    /**
     * Disconnect from current VPN connection
     */
    fun disconnect()

    /**
     * Close the open VPN service; the SDP channel stays up
     */
    fun closeService()

    /**
     * Close services and channel before a force stop; always true
     */
    suspend fun closeConnectionsForForceStop(): Boolean
    /**
     * Disconnect before a logout; always true. Suspends, so it must be called from a coroutine.
     */
    suspend fun closeConnectionsForLogout(): Boolean


    /**
     * Start VPN service
     * @param simpleStart Simple start flag
     */
    fun startService(simpleStart: Boolean)

    /**
     * Restart VPN service
     * @param simpleStart Simple start flag
     */
    fun restartService(simpleStart: Boolean)

    fun startSocket(silentStart: Boolean)

    fun isSocketConnected(): Boolean

    suspend fun sendKeepAlive()

    fun startKeepAlive()

    fun stopKeepAlive()

    fun sendRestartEvent()

    fun sendSocketStopEvent()

    fun sendRestartSocketEvent()
}
