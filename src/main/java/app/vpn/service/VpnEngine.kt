package app.vpn.service

import com.velrolio.sdk.Proto

/**
 * Connection actions return nothing; the current status is read through the suspending checks.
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
     * Reconnect to current VPN profile
     */
    fun reconnect()

    /**
     * Check if VPN service is running
     */
    suspend fun isRunning(): Boolean
    /**
     * Suspends like isRunning, so it must be called from a coroutine.
     */
    suspend fun isConnected(): Boolean


    /**
     * Start VPN service
     * @param simpleStart Simple start flag
     */
    fun startService(simpleStart: Boolean)

    /**
     * Stop VPN service
     * @param simpleStart Simple start flag
     */
    fun stopService(simpleStart: Boolean)
}
