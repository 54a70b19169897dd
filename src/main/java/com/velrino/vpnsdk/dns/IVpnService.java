package com.velrino.vpnsdk.dns;

import android.content.Context;

/**
 * The VPN service as the SDK's binder (service.ServiceAidlImpl) drives it; TrafficInterceptorManager
 * implements it.
 */
public interface IVpnService {
    boolean isStarted();

    void performRestart();

    void doEnsureVPN(Context context);

    void onRevoke();

    void updateUnderliningNetwork(boolean supportsIPv6WithNoIP);

    void setAllowedTtl(int allowedTtl);

    void handleSetSafeDns(String tag, String policy, int allowedTtl);

    void setONPProxyMode(boolean enabled);

    void setSetSocks5Mode(boolean enabled);

    void setStuckDetectionParams(boolean enabled, int delay, int interval, int samples);
}
