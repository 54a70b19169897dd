package com.velrino.vpnsdk.model;

import app.netutil.IpUtils.Ipv4Cidr;
import app.netutil.IpUtils.Ipv6Cidr;

/**
 * One tunnel of the VPN service: its routes and the routes it leaves out, its own addresses (null
 * for a family it doesn't use), DNS, MTU and the network tag it was built for.
 */
public class TunnelSettings {
    public final TunnelType type;
    public final NetworkRoutes routes;
    public final NetworkRoutes exclude;
    public final Ipv4Cidr ownNetworkV4;
    public final Ipv6Cidr ownNetworkV6;
    public final DnsParams dnsParams;
    public final int mtu;
    public final String tag;
    public final boolean isFullTunnel;

    public TunnelSettings(TunnelType type, NetworkRoutes routes, NetworkRoutes exclude, Ipv4Cidr ownNetworkV4,
                          Ipv6Cidr ownNetworkV6, DnsParams dnsParams, int mtu, String tag, boolean isFullTunnel) {
        this.type = type;
        this.routes = routes;
        this.exclude = exclude;
        this.ownNetworkV4 = ownNetworkV4;
        this.ownNetworkV6 = ownNetworkV6;
        this.dnsParams = dnsParams;
        this.mtu = mtu;
        this.tag = tag;
        this.isFullTunnel = isFullTunnel;
    }
}
