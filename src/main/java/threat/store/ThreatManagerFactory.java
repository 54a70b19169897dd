package threat.store;

import android.content.pm.PackageManager;

import app.config.DeviceChecks;
import app.config.ThreatStore;
import app.events.SettingsStore;

import yz.g_2;

/**
 * Factory for ThreatManager. Every get() builds a new manager, and two managers don't serialize
 * against each other.
 */
public final class ThreatManagerFactory implements g_2 {

    public final g_2<SettingsStore> preferencesProvider;
    public final g_2<DeviceChecks> threatConfigProvider;
    public final g_2<ThreatStore> threatDaoProvider;
    public final g_2<PackageManager> packageManagerProvider;

    public ThreatManagerFactory(g_2<SettingsStore> preferencesProvider, g_2<DeviceChecks> threatConfigProvider, g_2<ThreatStore> threatDaoProvider, g_2<PackageManager> packageManagerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.threatConfigProvider = threatConfigProvider;
        this.threatDaoProvider = threatDaoProvider;
        this.packageManagerProvider = packageManagerProvider;
    }

    @Override
    public ThreatManager get() {
        return newInstance(preferencesProvider.get(), threatConfigProvider.get(), threatDaoProvider.get(), packageManagerProvider.get());
    }

    public static ThreatManagerFactory create(g_2<SettingsStore> preferencesProvider, g_2<DeviceChecks> threatConfigProvider, g_2<ThreatStore> threatDaoProvider, g_2<PackageManager> packageManagerProvider) {
        return new ThreatManagerFactory(preferencesProvider, threatConfigProvider, threatDaoProvider, packageManagerProvider);
    }

    /**
     * Arguments follow the ThreatManager constructor's order.
     */
    public static ThreatManager newInstance(SettingsStore preferences, DeviceChecks threatConfig, ThreatStore threatDao, PackageManager packageManager) {
        return new ThreatManager(preferences, threatConfig, threatDao, packageManager);
    }
}
