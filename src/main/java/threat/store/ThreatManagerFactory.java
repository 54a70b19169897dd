/*
 * Dagger-style factory that builds a ThreatManager from providers of a SettingsStore,
 * DeviceChecks, ThreatStore and PackageManager. create() keeps the providers, and every get()
 * resolves all four again and calls newInstance. Each call therefore yields a distinct
 * ThreatManager with its own empty listener set and its own locks, so listeners added to one are
 * not seen by another.
 */
package threat.store;

import android.content.pm.PackageManager;

import app.config.DeviceChecks;
import app.config.ThreatStore;
import app.events.SettingsStore;

import dagger.internal.Provider;

public final class ThreatManagerFactory implements Provider {

    public final Provider<SettingsStore> preferencesProvider;
    public final Provider<DeviceChecks> threatConfigProvider;
    public final Provider<ThreatStore> threatDaoProvider;
    public final Provider<PackageManager> packageManagerProvider;

    public ThreatManagerFactory(Provider<SettingsStore> preferencesProvider, Provider<DeviceChecks> threatConfigProvider, Provider<ThreatStore> threatDaoProvider, Provider<PackageManager> packageManagerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.threatConfigProvider = threatConfigProvider;
        this.threatDaoProvider = threatDaoProvider;
        this.packageManagerProvider = packageManagerProvider;
    }

    @Override
    public ThreatManager get() {
        // Provider values are read in the order of the ThreatManager constructor's parameters.
        return newInstance(preferencesProvider.get(), threatConfigProvider.get(), threatDaoProvider.get(), packageManagerProvider.get());
    }

    public static ThreatManagerFactory create(Provider<SettingsStore> preferencesProvider, Provider<DeviceChecks> threatConfigProvider, Provider<ThreatStore> threatDaoProvider, Provider<PackageManager> packageManagerProvider) {
        return new ThreatManagerFactory(preferencesProvider, threatConfigProvider, threatDaoProvider, packageManagerProvider);
    }

    /**
     * Direct construction path that needs no providers; get() uses it too.
     */
    public static ThreatManager newInstance(SettingsStore preferences, DeviceChecks threatConfig, ThreatStore threatDao, PackageManager packageManager) {
        return new ThreatManager(preferences, threatConfig, threatDao, packageManager);
    }
}
