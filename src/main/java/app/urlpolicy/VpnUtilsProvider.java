/*
 * Dagger-style factory for VpnUtils, which gathers the OnpManager, OnpVpnManager and
 * VpnSuspensionManager built by other factories in this package, the SASE and private-access
 * managers, and scheduling, settings and broadcast helpers. get resolves all twelve providers left
 * to right, and newInstance hands them unchanged to the VpnUtils constructor. OnpVpnManager
 * reaches VpnUtils and the forwarder that depends on it only through dagger.Lazy, which is what
 * lets this eager resolution finish.
 */
package app.urlpolicy;

import android.content.Context;

import app.onp.handlers.OnpEventDispatcher;
import app.prefs2.AppSettings;
import app.scheduling.DevicePropertiesScheduler;
import app.vpn.workers.VpnWorkScheduler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvoza.vpn.OnpManager;
import com.obvoza.vpn.OnpVpnManager;
import com.obvoza.vpn.VpnSuspensionManager;
import com.obvoza.vpn.VpnUtils;
import com.obvoza.vpn.sase.OnpSaseManager;
import com.obvoza.vpn.sase.PrivateAccessVpnManager;

import device.DeviceSupport;

import dagger.internal.Provider;

public final class VpnUtilsProvider implements Provider {
    /**
     * Names are not tied to types: dataProvider supplies OnpVpnManager, policyProvider
     * DeviceSupport, appProvider DevicePropertiesScheduler, flagsProvider VpnSuspensionManager,
     * prefsProvider LocalBroadcastManager.
     */
    public final Provider<Context> contextProvider;
    /**
     * connectionProvider supplies the OnpManager type that VpnCoreProvider builds; resolving it
     * also resolves an OnpVpnManager, since that factory takes one.
     */
    public final Provider<OnpManager> connectionProvider;
    /**
     * Resolved separately from the one inside OnpManager; whether both are the same instance
     * depends on how the OnpVpnManager binding is scoped.
     */
    public final Provider<OnpVpnManager> dataProvider;
    /**
     * routingProvider supplies the OnpEventDispatcher, the same type that VpnCoreProvider passes
     * to OnpManager.
     */
    public final Provider<OnpEventDispatcher> routingProvider;
    public final Provider<AppSettings> settingsProvider;
    public final Provider<DeviceSupport> policyProvider;
    public final Provider<DevicePropertiesScheduler> appProvider;
    public final Provider<VpnSuspensionManager> flagsProvider;
    public final Provider<PrivateAccessVpnManager> accessManagerProvider;
    public final Provider<LocalBroadcastManager> prefsProvider;
    /**
     * tunnelConfigProvider supplies the VpnWorkScheduler.
     */
    public final Provider<VpnWorkScheduler> tunnelConfigProvider;
    /**
     * OnpSaseManager is also a constructor argument of UrlReputationEventForwarder in
     * VpnSessionProvider.
     */
    public final Provider<OnpSaseManager> saseProvider;

    public VpnUtilsProvider(Provider<Context> contextProvider, Provider<OnpManager> connectionProvider, Provider<OnpVpnManager> dataProvider, Provider<OnpEventDispatcher> routingProvider, Provider<AppSettings> settingsProvider, Provider<DeviceSupport> policyProvider, Provider<DevicePropertiesScheduler> appProvider, Provider<VpnSuspensionManager> flagsProvider, Provider<PrivateAccessVpnManager> accessManagerProvider, Provider<LocalBroadcastManager> prefsProvider, Provider<VpnWorkScheduler> tunnelConfigProvider, Provider<OnpSaseManager> saseProvider) {
        this.contextProvider = contextProvider;
        this.connectionProvider = connectionProvider;
        this.dataProvider = dataProvider;
        this.routingProvider = routingProvider;
        this.settingsProvider = settingsProvider;
        this.policyProvider = policyProvider;
        this.appProvider = appProvider;
        this.flagsProvider = flagsProvider;
        this.accessManagerProvider = accessManagerProvider;
        this.prefsProvider = prefsProvider;
        this.tunnelConfigProvider = tunnelConfigProvider;
        this.saseProvider = saseProvider;
    }

    public static VpnUtilsProvider create(Provider<Context> contextProvider, Provider<OnpManager> connectionProvider, Provider<OnpVpnManager> dataProvider, Provider<OnpEventDispatcher> routingProvider, Provider<AppSettings> settingsProvider, Provider<DeviceSupport> policyProvider, Provider<DevicePropertiesScheduler> appProvider, Provider<VpnSuspensionManager> flagsProvider, Provider<PrivateAccessVpnManager> accessManagerProvider, Provider<LocalBroadcastManager> prefsProvider, Provider<VpnWorkScheduler> tunnelConfigProvider, Provider<OnpSaseManager> saseProvider) {
        return new VpnUtilsProvider(contextProvider, connectionProvider, dataProvider, routingProvider, settingsProvider, policyProvider, appProvider, flagsProvider, accessManagerProvider, prefsProvider, tunnelConfigProvider, saseProvider);
    }

    /**
     * All twelve parameter types differ, so an argument out of place is a compile error; the order
     * itself must match the VpnUtils constructor.
     */
    public static VpnUtils newInstance(Context context, OnpManager onpManager, OnpVpnManager onpVpnManager, OnpEventDispatcher onpEventDispatcher, AppSettings appSettings, DeviceSupport deviceSupport, DevicePropertiesScheduler devicePropertiesScheduler, VpnSuspensionManager vpnSuspensionManager, PrivateAccessVpnManager privateAccessVpnManager, LocalBroadcastManager localBroadcastManager, VpnWorkScheduler vpnWorkScheduler, OnpSaseManager onpSaseManager) {
        return new VpnUtils(context, onpManager, onpVpnManager, onpEventDispatcher, appSettings, deviceSupport, devicePropertiesScheduler, vpnSuspensionManager, privateAccessVpnManager, localBroadcastManager, vpnWorkScheduler, onpSaseManager);
    }

    @Override // inject.Provider
    public VpnUtils get() {
        // Left-to-right evaluation means the OnpManager, and through it an OnpVpnManager, is
        // resolved before the remaining providers, and the first provider to throw aborts the
        // build. This method caches nothing, so each call makes a new VpnUtils.
        return newInstance(this.contextProvider.get(), this.connectionProvider.get(), this.dataProvider.get(), this.routingProvider.get(), this.settingsProvider.get(), this.policyProvider.get(), this.appProvider.get(), this.flagsProvider.get(), this.accessManagerProvider.get(), this.prefsProvider.get(), this.tunnelConfigProvider.get(), this.saseProvider.get());
    }
}
