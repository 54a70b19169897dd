/*
 * Static setters assign AppSettings to a VpnSuspensionAbuseWorker's sbmPersistenceManager field
 * and VpnUtils to its vpnUtils field; each touches one field, so their order does not matter.
 */
package app.vpn.workers;

import app.prefs2.AppSettings;
import com.obvoza.vpn.VpnUtils;
import com.obvoza.vpn.work.VpnSuspensionAbuseWorker;

public final class VpnSuspensionAbuseWorkerInjector {
    public static void injectAbuseHandler(VpnSuspensionAbuseWorker instance, AppSettings persistenceManager) {
        instance.sbmPersistenceManager = persistenceManager;
    }

    public static void injectVpnUtils(VpnSuspensionAbuseWorker instance, VpnUtils vpnUtils) {
        instance.vpnUtils = vpnUtils;
    }
}
