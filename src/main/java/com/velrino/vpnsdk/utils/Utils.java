package com.velrino.vpnsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.netutil.ContextHolder;

/**
 * Helpers of the VPN SDK: conversions for the native calls, network lookups and log strings.
 */
public final class Utils {

    /** The address a Wi-Fi Direct group owner takes, and the DNS server it hands to its peers. */
    private static final String P2P_GROUP_OWNER_ADDRESS = "192.168.49.1";

    /** The local IPv4 addresses the tunnel may take, each in its own private /24. */
    private static final String[] LOCAL_IPV4_CANDIDATES = {
            "10.254.254.254", "172.31.254.254", "192.168.254.254", "10.111.111.111"
    };

    private Utils() {
    }

    public static String bundle2String(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    public static String exceptionToString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    /** The IPv4 address as an unsigned 32-bit number. */
    public static long inet2int(InetAddress address) {
        long result = 0;
        for (byte b : address.getAddress()) {
            result = (result << 8) | (b & 0xff);
        }
        return result & 0xffffffffL;
    }

    public static InetAddress int2inet(long address) throws UnknownHostException {
        return InetAddress.getByAddress(new byte[]{
                (byte) (address >>> 24), (byte) (address >>> 16), (byte) (address >>> 8), (byte) address});
    }

    public static String[] toStringArray(Collection<String> values) {
        return (values == null) ? new String[0] : values.toArray(new String[0]);
    }

    /** Numbers are taken as they are, anything else as its decimal text. */
    public static int[] toIntArray(Collection<?> values) {
        if (values == null) {
            return new int[0];
        }
        int[] result = new int[values.size()];
        int i = 0;
        for (Object value : values) {
            result[i++] = (value instanceof Number) ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
        }
        return result;
    }

    public static <T> List<T> toList(T[] values) {
        return (values == null) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values));
    }

    public static boolean isTwoSetsEqual(Set<String> first, Set<String> second) {
        return first.size() == second.size() && first.containsAll(second);
    }

    /** Splits (package, SHA) pairs into the package list and the SHA list, in the same order. */
    public static Pair<List<String>, List<String>> spitShas4JNI(List<Pair<String, String>> packageShas) {
        List<String> packages = new ArrayList<>(packageShas.size());
        List<String> shas = new ArrayList<>(packageShas.size());
        for (Pair<String, String> pair : packageShas) {
            packages.add(pair.first);
            shas.add(pair.second);
        }
        return new Pair<>(packages, shas);
    }

    public static String getAppVersion() {
        Context context = ContextHolder.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** An ARC (Android on ChromeOS) device carries the org.chromium.arc packages. */
    public static boolean detectARC(List<ApplicationInfo> apps) {
        for (ApplicationInfo app : apps) {
            if (app.packageName != null && app.packageName.startsWith("org.chromium.arc")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSystemApp(ApplicationInfo app) {
        return (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isServiceRunningInForeground(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return service.foreground;
            }
        }
        return false;
    }

    /** The addresses of every network that is not a VPN; null without a ConnectivityManager. */
    public static List<LinkAddress> getSubnets() {
        ConnectivityManager cm = (ConnectivityManager) ContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        List<LinkAddress> result = new ArrayList<>();
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            LinkProperties lp = cm.getLinkProperties(network);
            if (lp != null && (caps == null || !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN))) {
                result.addAll(lp.getLinkAddresses());
            }
        }
        return result;
    }

    /** The first IPv4 subnet of the list that holds the address, or null. */
    public static LinkAddress detectIPv4Collision(List<LinkAddress> addrs, InetAddress address) {
        if (!(address instanceof Inet4Address)) {
            return null;
        }
        long ip = inet2int(address);
        for (LinkAddress linkAddress : addrs) {
            if (linkAddress.getAddress() instanceof Inet4Address) {
                long mask = (0xffffffffL << (32 - linkAddress.getPrefixLength())) & 0xffffffffL;
                if ((inet2int(linkAddress.getAddress()) & mask) == (ip & mask)) {
                    return linkAddress;
                }
            }
        }
        return null;
    }

    /** The first candidate address outside every given subnet; null when all collide. */
    public static InetAddress chooseFreeIPv4Address(List<LinkAddress> addrs) {
        for (String candidate : LOCAL_IPV4_CANDIDATES) {
            try {
                InetAddress address = InetAddress.getByName(candidate);
                if (detectIPv4Collision(addrs, address) == null) {
                    return address;
                }
            } catch (UnknownHostException e) {
                // a literal address never needs a lookup
            }
        }
        return null;
    }

    public static void logRoutes(String tag, String prefix, Collection<?> routes) {
        for (Object route : routes) {
            UrlReputationSdk.LogV(tag, prefix + route);
        }
    }

    public static boolean isEqualNetwork(NetworkInfo first, NetworkInfo second) {
        return first.getType() == second.getType() && Objects.equals(first.getExtraInfo(), second.getExtraInfo());
    }

    private static Network findNetwork(ConnectivityManager cm, NetworkInfo info) {
        if (info == null) {
            return null;
        }
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo candidate = cm.getNetworkInfo(network);
            if (candidate != null && isEqualNetwork(candidate, info)) {
                return network;
            }
        }
        return null;
    }

    public static String getInterfaceName(ConnectivityManager cm, NetworkInfo info) {
        Network network = findNetwork(cm, info);
        LinkProperties lp = (network == null) ? null : cm.getLinkProperties(network);
        return (lp == null) ? null : lp.getInterfaceName();
    }

    public static NetworkCapabilities getNetworkCapabilities(ConnectivityManager cm, NetworkInfo info) {
        Network network = findNetwork(cm, info);
        return (network == null) ? null : cm.getNetworkCapabilities(network);
    }

    /** The handle of the network the info describes; 0 when no network matches. */
    public static long getNetworkID(ConnectivityManager cm, NetworkInfo info) {
        Network network = findNetwork(cm, info);
        return (network == null) ? 0L : network.getNetworkHandle();
    }

    /** More than one SIM subscription is active; false when the phone state can't be read. */
    public static boolean isMultiCellularActive(Context context, ConnectivityManager cm) {
        try {
            SubscriptionManager sm = context.getSystemService(SubscriptionManager.class);
            return sm != null && sm.getActiveSubscriptionInfoCount() > 1;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** A Wi-Fi Direct peer gets the group owner as its DNS server. */
    public static boolean isP2PWifiDNS(LinkProperties lp) {
        if (lp == null) {
            return false;
        }
        for (InetAddress dns : lp.getDnsServers()) {
            if (P2P_GROUP_OWNER_ADDRESS.equals(dns.getHostAddress())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isP2PWifiConnection(ConnectivityManager cm, NetworkInfo info) {
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        Network network = findNetwork(cm, info);
        return network != null && isP2PWifiDNS(cm.getLinkProperties(network));
    }

    public static String LinkProperties2String(LinkProperties lp) {
        if (lp == null) {
            return "null";
        }
        return "iface=" + lp.getInterfaceName() + " addresses=" + lp.getLinkAddresses()
                + " dns=" + lp.getDnsServers() + " routes=" + lp.getRoutes().size();
    }

    public static String NetworkCapabilities2String(NetworkCapabilities caps) {
        return (caps == null) ? "null" : caps.toString();
    }
}
