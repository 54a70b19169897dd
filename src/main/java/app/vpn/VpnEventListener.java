package app.vpn;

import com.velrino.vpnsdk.model.SetupResult;
import com.velrino.vpnsdk.model.TunnelInfo;

import app.policy.VpnStatus;

/**
 * Hears a VPN's events: setup, start and status results, disconnects and tunnel info.
 */
public interface VpnEventListener {

    enum VpnType {
        WIREGUARD
    }

    enum VpnError {
        NO_ERROR,
        ERROR
    }

    void onSetupResult(VpnType type, SetupResult result);

    void onStartResult(VpnType type, boolean result, VpnError error);

    void onStatusResult(VpnType type, VpnStatus status);

    void onTemporaryDisconnected(VpnType type);

    void onDisconnected(VpnType type);

    void onRevoked();

    void onTrustFailed();

    void onTunnelInfo(VpnType type, boolean success, TunnelInfo info);
}
