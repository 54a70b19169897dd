/*
 * Static setters inject a network monitor and VPN utilities into an AutoSuspendVpnWorker's public
 * fields; both must run before the worker reads those fields.
 */
package app.vpn.workers;

import app.detection.collect.NetworkMonitor;
import com.obvoza.vpn.VpnUtils;
import com.obvoza.vpn.work.AutoSuspendVpnWorker;

public final class AutoSuspendVpnWorkerInjector {
    public static void injectHandler(AutoSuspendVpnWorker instance, NetworkMonitor monitor) {
        instance.networkUtils = monitor;
    }

    public static void injectVpnUtils(AutoSuspendVpnWorker instance, VpnUtils utils) {
        instance.vpnUtils = utils;
    }
}
