/*
 * Reads connectivity, telephony and Wi-Fi state for a Network through system services, taking the
 * context from ContextHolder when none is given. Most lookups catch errors and return null, false
 * or a bracketed message instead of throwing. The describe methods build short signal texts for
 * log lines. logNetworkState joins link properties, capabilities and both signal texts into one
 * debug entry, and adds per-network IPv4 and IPv6 availability when running in the service
 * process.
 */
package app.netutil;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.dns.DnsResponder;
import com.velrino.vpnsdk.utils.Utils;

@TargetApi(Build.VERSION_CODES.O)
public class NetworkUtils {

    /**
     * Any failure gives null, including one caused by setAppContext not having run.
     */
    public static NetworkCapabilities getNetworkCapabilities(final Network network) {
        try {
            return getConnectivityManager(null).getNetworkCapabilities(network);
        }
        catch (Throwable ignored) {
        }

        return null;
    }

    public static String describeCellSignal() {
        // getSignalStrength needs Android 9, and isDataConnectionAllowed below needs Android 12,
        // so older versions skip those calls.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return "<Not available>";
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!getTelephonyManager().isDataConnectionAllowed()) {
                    return "<No data>";
                }
            }

            SignalStrength signal = getTelephonyManager().getSignalStrength();

            if (null != signal) {
                // getLevel is a 0 to 4 bar count; an exception such as a missing permission is
                // returned as its text.
                return ("<" + signal.getLevel() + " (0-4)>");
            }

        } catch (Throwable e) {
            return ("<" + e + ">");
        }

        return "<No cell signal>";
    }

    public static LinkProperties getLinkProperties2(final Network network) {
        try {
            // Like getNetworkCapabilities, any failure gives null.
            return getConnectivityManager(null).getLinkProperties(network);
        }
        catch (Throwable ignored) {}

        return null;
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        // A null context falls back to the stored application context.
        if (null == context) {
            context = ContextHolder.getAppContext();
        }

        return (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) ContextHolder.getAppContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
    public static WifiManager getWifiManager() {
        return (WifiManager) ContextHolder.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static String describeWifiSignal(NetworkCapabilities networkCapabilities, Network network) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return "<Not available>";
        }

        try {
            // Callers without capabilities at hand pass null, and they are fetched for network
            // here.
            if (null == networkCapabilities) {
                networkCapabilities = getNetworkCapabilities(network);
            }

            if (null != networkCapabilities && isWifiTransport(networkCapabilities)) {
                // The value is the RSSI that WifiManager reports for its connection info.
                return "<" + getWifiManager().getConnectionInfo().getRssi() + " dBm>";
            }

        } catch (Throwable e) {
            return ("<" + e + ">");
        }

        return "<No WiFi signal>";
    }

    public static boolean isValidated(final NetworkCapabilities networkCapabilities) {
        try {
            // A null argument gives false without touching the API.
            return   (null != networkCapabilities) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch (Throwable ignored) {}
        return false;
    }

    public static boolean isWifiNetwork(final Network network) {
        try {
            return isWifiTransport(getNetworkCapabilities(network));
        }
        catch (Throwable ignored) {}

        return false;
    }

    public static boolean isWifiTransport(final NetworkCapabilities networkCapabilities) {
        try {
            return   (null != networkCapabilities) &&
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }
        catch (Throwable ignored) {}

        return false;
    }

    public static boolean isP2PWifiNetwork(final Network network) {
        try {
            // Non-Wi-Fi networks return false first. The DNS-based check from Utils runs next, and
            // only then the WIFI_P2P capability.
            final NetworkCapabilities networkCapabilities = NetworkUtils.getNetworkCapabilities(network);

            if (!isWifiTransport(networkCapabilities)) {
                return false;
            }

            if (Utils.isP2PWifiDNS(NetworkUtils.getLinkProperties2(network))) {
                return true;
            }

            if (null != networkCapabilities) {
                return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P);
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void logActiveNetwork(final String tag, final String message) {
        // A missing active network is logged on its own line, since logNetworkState needs a
        // non-null network.
        final Network e = NetworkUtils.getConnectivityManager(null).getActiveNetwork();

        if (null == e) {
            UrlReputationSdk.LogD(tag, message + ": e == null");
        }
        else {
            logNetworkState(tag, message, e, null, null);
        }
    }

    public static void logNetworkState(final String tag, final String message, final Network network, final LinkProperties linkProperties, final NetworkCapabilities networkCapabilities) {
        // The handle keys the DnsResponder availability lookups; a null network throws
        // NullPointerException here.
        long handle = network.getNetworkHandle();

        // The two branches differ only in the IPv4 and IPv6 availability part, which is logged
        // only in the service process.
        if (UrlReputationSdk.isServiceProcess()) {
            UrlReputationSdk.LogD(tag, message + ": " + network +
                    " IPv4:" + DnsResponder.isIPv4Available(handle) +
                    " IPv6:" + DnsResponder.isIPv6Available(handle) +
                    " " + Utils.LinkProperties2String(
                            (null != linkProperties) ? linkProperties : getLinkProperties2(network)) +
                    " " + Utils.NetworkCapabilities2String(
                            (null != networkCapabilities) ? networkCapabilities : getNetworkCapabilities(network)) +
                    " WiFi Signal: " + describeWifiSignal(networkCapabilities, network) +
                    ", Cell Signal: " + describeCellSignal()
            );
        }
        else {
            UrlReputationSdk.LogD(tag, message + ": " + network + " " +
                    Utils.LinkProperties2String(
                            (null != linkProperties) ? linkProperties : getLinkProperties2(network)) +
                    " " + Utils.NetworkCapabilities2String(
                            (null != networkCapabilities) ? networkCapabilities : getNetworkCapabilities(network)) +
                    " WiFi Signal: " + describeWifiSignal(networkCapabilities, network) +
                    ", Cell Signal: " + describeCellSignal()
            );
        }
    }
}
