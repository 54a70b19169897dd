package com.velrolio.sdk.protocols

import com.velrolio.sdk.Proto
import keys.KeyPair
import app.sdp2.SdpServiceUpdatedPayload

/**
 * TunnelManager returns from each of these at once and does the work on a background coroutine, so
 * callers cannot rely on completion.
 */
interface VpnProtocol2 {

  /**
   * Disconnect from all active VPN connections
   */
  fun disconnectAll()

  /**
   * Disconnect from the given VPN protocol.
   *
   * @param proto the protocol to disconnect. If null, uses current protocol from repository
   */
  fun disconnectFromProtocol(proto: Proto? = null)

  /**
   * Connect using service data and optional WireGuard keypair.
   *
   * @param data service configuration
   * @param wireguardKeyPair keys for WireGuard connection
   */
  fun connectToProtocol(data: SdpServiceUpdatedPayload, wireguardKeyPair: KeyPair?)
}
