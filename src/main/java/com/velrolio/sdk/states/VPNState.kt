package com.velrolio.sdk.states

/**
 * A VPNState represents a possible state of the VPN connection for the user
 */
public enum class VPNState {
    /** The VPN is in an unknown state */
    Unknown,

    /** The VPN is connected */
    Connected,

    /** The VPN is in the process of connecting */
    Connecting,

    /** The VPN is trying to reconnect */
    Reconnecting,

    /** The VPN is disconnected. */
    Disconnected,

    /** It was not possible to connect. */
    ConnectionError;
}
