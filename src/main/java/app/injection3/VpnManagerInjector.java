/*
 * Writes a PrivateAccessVpnManager into the sasePrivateAccessVpnManager field of a MainViewModel,
 * replacing any value set earlier.
 */
package app.injection3;

import com.obvoza.vpn.sase.PrivateAccessVpnManager;

public final class VpnManagerInjector {

    public static void injectVpnManager(MainViewModel housekeepingCoordinator, PrivateAccessVpnManager privateAccessVpnManager) {
        housekeepingCoordinator.sasePrivateAccessVpnManager = privateAccessVpnManager;
    }
}
