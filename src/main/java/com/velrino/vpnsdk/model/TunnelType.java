package com.velrino.vpnsdk.model;

/**
 * The kind of a tunnel the VPN service carries: the URL reputation tunnel or a NEMO (network) tunnel.
 */
public enum TunnelType {
    URLR,
    NEMO
}
