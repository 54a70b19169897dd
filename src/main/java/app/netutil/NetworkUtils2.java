package app.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.net.RouteInfo;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;
import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Network facts the VPN SDK asks the platform for: DNS servers, proxies, broadcast addresses,
 * Internet reachability and other VPNs.
 */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    private static ConnectivityManager connectivityManager(Context context) {
        Context ctx = (context != null) ? context : ContextHolder.getAppContext();
        return (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The DNS servers of the active network, and whether it runs private DNS. */
    public static Pair<List<String>, Boolean> getDnsServers(Context context, boolean log) {
        ConnectivityManager cm = connectivityManager(context);
        Network network = cm.getActiveNetwork();
        return getNetworkDnsServers(network, (network == null) ? null : cm.getLinkProperties(network), log);
    }

    public static Pair<List<String>, Boolean> getNetworkDnsServers(Network network, LinkProperties linkProperties, boolean log) {
        List<String> servers = new ArrayList<>();
        boolean privateDns = false;
        if (linkProperties != null) {
            for (InetAddress address : linkProperties.getDnsServers()) {
                servers.add(address.getHostAddress());
            }
            privateDns = linkProperties.isPrivateDnsActive();
        }
        if (log) {
            UrlReputationSdk.LogD("NetworkUtils2", "DNS of " + network + ": " + servers + " private " + privateDns);
        }
        return new Pair<>(servers, privateDns);
    }

    public static ProxyInfo getProxyInfo(ConnectivityManager connectivityManager, Network network) {
        LinkProperties linkProperties = (network == null) ? null : connectivityManager.getLinkProperties(network);
        return (linkProperties == null) ? null : linkProperties.getHttpProxy();
    }

    public static boolean proxyInfoChanged(ProxyInfo current, ProxyInfo previous) {
        return !Objects.equals(current, previous);
    }

    /** The IPv4 broadcast address of each network's subnets; null when there are none. */
    public static int[] getBroadcastIPs() {
        ConnectivityManager cm = connectivityManager(null);
        List<Integer> result = new ArrayList<>();
        for (Network network : cm.getAllNetworks()) {
            LinkProperties lp = cm.getLinkProperties(network);
            if (lp == null) {
                continue;
            }
            for (LinkAddress linkAddress : lp.getLinkAddresses()) {
                if (linkAddress.getAddress() instanceof Inet4Address && linkAddress.getPrefixLength() < 32) {
                    byte[] b = linkAddress.getAddress().getAddress();
                    int address = ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
                    result.add(address | (-1 >>> linkAddress.getPrefixLength()));
                }
            }
        }
        if (result.isEmpty()) {
            return null;
        }
        int[] ips = new int[result.size()];
        for (int i = 0; i < ips.length; i++) {
            ips[i] = result.get(i);
        }
        return ips;
    }

    /** The active network reaches the Internet, as the platform has validated. */
    public static boolean hasInternet(Context context) {
        ConnectivityManager cm = connectivityManager(context);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static boolean isVpnConnected(Context context) {
        ConnectivityManager cm = connectivityManager(context);
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    /** The always-on VPN blocks traffic outside the VPN ("Block connections without VPN"). */
    public static boolean isVpnLockedDown(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "always_on_vpn_lockdown", 0) == 1;
    }

    /** Another app than this one is the always-on VPN. */
    public static boolean isOtherVpnAlwaysOn(Context context) {
        String app = Settings.Secure.getString(context.getContentResolver(), "always_on_vpn_app");
        return app != null && !app.isEmpty() && !app.equals(context.getPackageName());
    }

    /** The first network with Internet access that is not a VPN, so answers don't change while our tunnel is up. */
    private static Network underlyingNetwork(ConnectivityManager cm) {
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return network;
            }
        }
        return null;
    }

    private static LinkProperties underlyingLinkProperties(Context context) {
        ConnectivityManager cm = connectivityManager(context);
        Network network = underlyingNetwork(cm);
        return (network == null) ? null : cm.getLinkProperties(network);
    }

    public static boolean hasPrivateDns() {
        return getDnsServers(null, false).second;
    }

    /** Gateways of the underlying network's default routes. */
    public static List<String> getGatewayAddresses(Context context) {
        List<String> gateways = new ArrayList<>();
        LinkProperties lp = underlyingLinkProperties(context);
        if (lp != null) {
            for (RouteInfo route : lp.getRoutes()) {
                InetAddress gateway = route.getGateway();
                if (route.isDefaultRoute() && gateway != null && !gateway.isAnyLocalAddress()) {
                    gateways.add(gateway.getHostAddress());
                }
            }
        }
        return gateways;
    }

    public static String getIpv6Gateway(Context context) {
        for (String gateway : getGatewayAddresses(context)) {
            if (gateway.contains(":")) {
                return gateway;
            }
        }
        return null;
    }

    /** Whether the underlying network has an IPv4 address (first) and a routable IPv6 address (second). */
    public static Pair<Boolean, Boolean> getNetworkSupport() {
        boolean ipv4 = false;
        boolean ipv6 = false;
        LinkProperties lp = underlyingLinkProperties(null);
        if (lp != null) {
            for (LinkAddress linkAddress : lp.getLinkAddresses()) {
                InetAddress address = linkAddress.getAddress();
                if (address instanceof Inet4Address) {
                    ipv4 = true;
                } else if (!address.isLinkLocalAddress() && !address.isLoopbackAddress()) {
                    ipv6 = true;
                }
            }
        }
        return new Pair<>(ipv4, ipv6);
    }

    /** The underlying network's transport and the address families the tunnel carries, e.g. "wifi/IPv4/IPv6". */
    public static String getNetworkTag(Context context, boolean withIPv4, boolean withIPv6) {
        ConnectivityManager cm = connectivityManager(context);
        Network network = underlyingNetwork(cm);
        NetworkCapabilities caps = (network == null) ? null : cm.getNetworkCapabilities(network);
        String transport = "none";
        if (caps != null) {
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                transport = "wifi";
            } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                transport = "cellular";
            } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                transport = "ethernet";
            } else {
                transport = "other";
            }
        }
        return transport + (withIPv4 ? "/IPv4" : "") + (withIPv6 ? "/IPv6" : "");
    }

    /** The packages that the always-on VPN's lockdown lets bypass the VPN. */
    public static List<String> getSystemExcludedApps(Context context) {
        String list = Settings.Secure.getString(context.getContentResolver(), "always_on_vpn_lockdown_whitelist");
        List<String> apps = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            apps.addAll(Arrays.asList(list.split(",")));
        }
        return apps;
    }

    public static boolean isWorkProfile(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && userManager != null && userManager.isManagedProfile();
    }
}
