package com.velrino.vpnsdk.model;

/**
 * A route the tunnel carries: an IPv4 or IPv6 address and its prefix length.
 */
public class RouteDestination {
    private final String address;
    private final int prefix;

    public RouteDestination(String address, int prefix) {
        this.address = address;
        this.prefix = prefix;
    }

    public boolean isIPv6() {
        return address.indexOf(':') >= 0;
    }

    public String getAddress() {
        return address;
    }

    public int getPrefix() {
        return prefix;
    }
}
