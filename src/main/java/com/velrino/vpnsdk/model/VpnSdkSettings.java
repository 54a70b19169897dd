package com.velrino.vpnsdk.model;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.netutil.IpUtils;
import app.netutil.IpUtils.IpNetwork;
import app.netutil.IpUtils.Ipv4Cidr;
import app.netutil.IpUtils.Ipv6Cidr;

/**
 * The tunnels the VPN service carries at once (the URL reputation tunnel first, one per type) and
 * what the VPN interface gets from all of them: each tunnel's routes less its excluded routes, DNS,
 * addresses and the smallest MTU.
 */
public class VpnSdkSettings {
    private final List<TunnelSettings> tunnels = new ArrayList<>();

    public VpnSdkSettings(TunnelSettings urlrTunnel) {
        tunnels.add(urlrTunnel);
    }

    public synchronized int getTunnelCount() {
        return tunnels.size();
    }

    public NetworkRoutes addTunnel(TunnelSettings tunnel) {
        return addTunnel(tunnel, true);
    }

    /**
     * Puts the tunnel in place of the one of its type; without keepOthers only the URL reputation
     * tunnel stays beside it. Returns the routes of all tunnels.
     */
    public synchronized NetworkRoutes addTunnel(TunnelSettings tunnel, boolean keepOthers) {
        if (!keepOthers) {
            tunnels.removeIf(t -> t.type != TunnelType.URLR);
        }
        removeType(tunnel.type);
        if (tunnel.type == TunnelType.URLR) {
            tunnels.add(0, tunnel);
        } else {
            tunnels.add(tunnel);
        }
        return calculateRoutes();
    }

    /**
     * Removes the tunnel of the given tunnel's type and returns the URL reputation tunnel that
     * stays, or null when no such tunnel was there. The URL reputation tunnel itself can't be removed.
     */
    public synchronized TunnelSettings removeTunnel(TunnelSettings tunnel) {
        if (tunnel.type == TunnelType.URLR) {
            throw new IllegalArgumentException("the URLR tunnel can't be removed");
        }
        return removeType(tunnel.type) ? tunnels.get(0) : null;
    }

    private boolean removeType(TunnelType type) {
        for (int i = 0; i < tunnels.size(); i++) {
            if (tunnels.get(i).type == type) {
                tunnels.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized NetworkRoutes calculateRoutes() {
        Set<Ipv4Cidr> v4 = new LinkedHashSet<>();
        Set<Ipv6Cidr> v6 = new LinkedHashSet<>();
        for (TunnelSettings tunnel : tunnels) {
            v4.addAll(subtractV4(tunnel.routes.getV4Routes(), tunnel.exclude.getV4Routes()));
            v6.addAll(subtractV6(tunnel.routes.getV6Routes(), tunnel.exclude.getV6Routes()));
        }
        return new NetworkRoutes(new ArrayList<>(v4), new ArrayList<>(v6));
    }

    private static List<Ipv4Cidr> subtractV4(List<Ipv4Cidr> routes, List<Ipv4Cidr> exclude) {
        List<Ipv4Cidr> excluded = new ArrayList<>(exclude);
        excluded.sort(null);
        List<Ipv4Cidr> result = new ArrayList<>();
        for (Ipv4Cidr route : routes) {
            long start = route.getNetworkAddress();
            long end = route.getLastAddress();
            for (Ipv4Cidr ex : excluded) {
                if (start > end) {
                    break;
                }
                if (ex.getLastAddress() < start || ex.getNetworkAddress() > end) {
                    continue;
                }
                if (ex.getNetworkAddress() > start) {
                    result.addAll(IpUtils.rangeToCidrs(start, ex.getNetworkAddress() - 1));
                }
                start = Math.max(start, ex.getLastAddress() + 1);
            }
            if (start <= end) {
                result.addAll(IpUtils.rangeToCidrs(start, end));
            }
        }
        return result;
    }

    private static List<Ipv6Cidr> subtractV6(List<Ipv6Cidr> routes, List<Ipv6Cidr> exclude) {
        List<Ipv6Cidr> excluded = new ArrayList<>(exclude);
        excluded.sort(null);
        List<Ipv6Cidr> result = new ArrayList<>();
        for (Ipv6Cidr route : routes) {
            BigInteger start = route.getNetworkAddress();
            BigInteger end = route.getLastAddress();
            for (Ipv6Cidr ex : excluded) {
                if (start.compareTo(end) > 0) {
                    break;
                }
                if (ex.getLastAddress().compareTo(start) < 0 || ex.getNetworkAddress().compareTo(end) > 0) {
                    continue;
                }
                if (ex.getNetworkAddress().compareTo(start) > 0) {
                    result.addAll(IpUtils.rangeToIpv6Cidrs(start, ex.getNetworkAddress().subtract(BigInteger.ONE)));
                }
                start = start.max(ex.getLastAddress().add(BigInteger.ONE));
            }
            if (start.compareTo(end) <= 0) {
                result.addAll(IpUtils.rangeToIpv6Cidrs(start, end));
            }
        }
        return result;
    }

    /** The DNS servers of the families asked for, and every search domain, over all tunnels. */
    public synchronized DnsParams getDnsParams(boolean withIPv4, boolean withIPv6) {
        Set<String> servers = new LinkedHashSet<>();
        Set<String> domains = new LinkedHashSet<>();
        for (TunnelSettings tunnel : tunnels) {
            for (InetAddress server : tunnel.dnsParams.dnsServers) {
                if (IpUtils.isIpv4(server) ? withIPv4 : withIPv6) {
                    servers.add(server.getHostAddress());
                }
            }
            domains.addAll(tunnel.dnsParams.search_domains);
        }
        return new DnsParams(new ArrayList<>(servers), new ArrayList<>(domains));
    }

    /** The own IPv4 address of a full NEMO tunnel, null without one. */
    public synchronized IpNetwork getNemoFullTunnelAddress() {
        for (TunnelSettings tunnel : tunnels) {
            if (tunnel.type == TunnelType.NEMO && tunnel.isFullTunnel) {
                return tunnel.ownNetworkV4;
            }
        }
        return null;
    }

    public synchronized boolean isIPv4Available() {
        return !getAllLocalV4().isEmpty();
    }

    public synchronized boolean isIPv6Available() {
        return !getAllLocalV6().isEmpty();
    }

    public synchronized List<Ipv4Cidr> getAllLocalV4() {
        List<Ipv4Cidr> addresses = new ArrayList<>();
        for (TunnelSettings tunnel : tunnels) {
            if (tunnel.ownNetworkV4 != null) {
                addresses.add(tunnel.ownNetworkV4);
            }
        }
        return addresses;
    }

    public synchronized List<Ipv6Cidr> getAllLocalV6() {
        List<Ipv6Cidr> addresses = new ArrayList<>();
        for (TunnelSettings tunnel : tunnels) {
            if (tunnel.ownNetworkV6 != null) {
                addresses.add(tunnel.ownNetworkV6);
            }
        }
        return addresses;
    }

    public synchronized int getMinMtu() {
        int mtu = Integer.MAX_VALUE;
        for (TunnelSettings tunnel : tunnels) {
            mtu = Math.min(mtu, tunnel.mtu);
        }
        return mtu;
    }
}
