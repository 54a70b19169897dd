package listeners;

import android.content.Context;
import android.util.Pair;

import java.util.List;

/**
 * Hears what the connectivity receivers see: network and DNS changes, a lost connection, a
 * captive portal, a peer-to-peer Wi-Fi link; and tells them whether it knows a network state.
 */
public interface NetworkListener {

    /**
     * Returns true when the listener wants the change handled again later; networkSupport is the
     * (IPv4, IPv6) support pair, or null when it isn't known yet.
     */
    boolean onNetworkChange(Context context, List<String> dnsServers, boolean privateDns, Pair<Boolean, Boolean> networkSupport);

    void onConnectionLost();

    boolean isConnected();

    void onP2PWifiConnected();

    boolean haveNetworkState();

    void onCaptivePortalDetected();

    /** What a DNS change led to: a restart of the tunnel, or going on with the new servers. */
    final class DnsChangeResult {
        public final boolean restart;
        public final boolean proceed;

        public DnsChangeResult(boolean restart, boolean proceed) {
            this.restart = restart;
            this.proceed = proceed;
        }
    }
}
