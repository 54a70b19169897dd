/*
 * Injects VpnUtils into a VpnActivationWorker by assigning its vpnUtils field directly.
 */
package app.vpn.workers;

import com.obvoza.vpn.VpnUtils;
import com.obvoza.vpn.work.VpnActivationWorker;

public final class VpnActivationWorkerInjector {
    public static void injectVpnUtils(VpnActivationWorker instance, VpnUtils vpnUtils) {
        instance.vpnUtils = vpnUtils;
    }
}
