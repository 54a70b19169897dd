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
import android.text.TextUtils;
import android.util.Pair;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.network3.InternetCapabilityCheckerKt;

/**
 * Network state queries for the VPN and proxy code. The "underlying" network is the first network
 * with internet access that is not a VPN, so the answers don't change while our own tunnel is up.
 * DNS queries answer a pair: the servers' addresses (a list the caller may change) and, when asked
 * for, whether private DNS is active on that network.
 */
public class NetworkUtils2 {

    public static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static Network underlyingNetwork(ConnectivityManager cm) {
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return network;
            }
        }
        return null;
    }

    public static LinkProperties underlyingLinkProperties(Context context) {
        ConnectivityManager cm = connectivity(context);
        Network network = underlyingNetwork(cm);
        return network == null ? null : cm.getLinkProperties(network);
    }

    public static boolean hasInternet(Context context) {
        return InternetCapabilityCheckerKt.isInternetAvailable(connectivity(context));
    }

    public static Pair<List<String>, Boolean> getNetworkDnsServers(Network network, LinkProperties linkProperties, boolean withPrivateDns) {
        List<String> servers = new ArrayList<>();
        boolean privateDns = false;
        if (linkProperties != null) {
            for (InetAddress address : linkProperties.getDnsServers()) {
                servers.add(address.getHostAddress());
            }
            privateDns = withPrivateDns && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && linkProperties.isPrivateDnsActive();
        }
        return new Pair<>(servers, privateDns);
    }

    public static Pair<List<String>, Boolean> getActiveDnsServers(Context context, boolean withPrivateDns) {
        ConnectivityManager cm = connectivity(context);
        Network network = cm.getActiveNetwork();
        return getNetworkDnsServers(network, network == null ? null : cm.getLinkProperties(network), withPrivateDns);
    }

    public static Pair<List<String>, Boolean> getDnsServers(Context context, boolean withPrivateDns) {
        ConnectivityManager cm = connectivity(context);
        Network network = underlyingNetwork(cm);
        return getNetworkDnsServers(network, network == null ? null : cm.getLinkProperties(network), withPrivateDns);
    }

    public static boolean hasPrivateDns() {
        return getDnsServers(ContextHolder.getAppContext(), true).second;
    }

    /**
     * Gateways of the underlying network's default routes.
     */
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

    /**
     * Whether the underlying network has an IPv4 address (first) and a routable IPv6 address
     * (second).
     */
    public static Pair<Boolean, Boolean> getNetworkSupport() {
        boolean ipv4 = false;
        boolean ipv6 = false;
        LinkProperties lp = underlyingLinkProperties(ContextHolder.getAppContext());
        if (lp != null) {
            for (LinkAddress linkAddress : lp.getLinkAddresses()) {
                InetAddress address = linkAddress.getAddress();
                if (address instanceof Inet4Address) {
                    ipv4 = true;
                } else if (address instanceof Inet6Address && !address.isLinkLocalAddress() && !address.isLoopbackAddress()) {
                    ipv6 = true;
                }
            }
        }
        return new Pair<>(ipv4, ipv6);
    }

    /**
     * The IPv4 broadcast addresses of the device's interfaces, each as a big-endian int; null when
     * there is none.
     */
    public static int[] getBroadcastIPs() {
        List<Integer> ips = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                    InetAddress broadcast = address.getBroadcast();
                    if (broadcast != null) {
                        ips.add(ByteBuffer.wrap(broadcast.getAddress()).getInt());
                    }
                }
            }
        } catch (Exception ignored) {
            // no interfaces to read
        }
        if (ips.isEmpty()) {
            return null;
        }
        int[] result = new int[ips.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ips.get(i);
        }
        return result;
    }

    /**
     * Names the underlying network's transport and the address families the tunnel carries, e.g.
     * "wifi/IPv4/IPv6".
     */
    public static String getNetworkTag(Context context, boolean withIPv4, boolean withIPv6) {
        ConnectivityManager cm = connectivity(context);
        Network network = underlyingNetwork(cm);
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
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

    /**
     * The packages that the always-on VPN's lockdown lets bypass the VPN.
     */
    public static List<String> getSystemExcludedApps(Context context) {
        String list = Settings.Secure.getString(context.getContentResolver(), "always_on_vpn_lockdown_whitelist");
        if (TextUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(list.split(":")));
    }

    public static boolean isWorkProfile(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && userManager != null && userManager.isManagedProfile();
    }

    public static boolean isVpnConnected(Context context) {
        ConnectivityManager cm = connectivity(context);
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVpnLockedDown(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "always_on_vpn_lockdown", 0) == 1;
    }

    /**
     * True when another app is set as the always-on VPN.
     */
    public static boolean isOtherVpnAlwaysOn(Context context) {
        String app = Settings.Secure.getString(context.getContentResolver(), "always_on_vpn_app");
        return !TextUtils.isEmpty(app) && !app.equals(context.getPackageName());
    }

    public static ProxyInfo getProxyInfo(ConnectivityManager connectivityManager, Network network) {
        LinkProperties lp = network == null ? null : connectivityManager.getLinkProperties(network);
        return lp == null ? null : lp.getHttpProxy();
    }

    public static boolean proxyInfoChanged(ProxyInfo current, ProxyInfo previous) {
        return !Objects.equals(current, previous);
    }
}
