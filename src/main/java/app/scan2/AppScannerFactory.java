/*
 * Supplies SplitAppManager instances to the dependency-injection graph. create() wraps six
 * providers in a factory, and get() resolves each one and passes the results to createAppScanner.
 * createAppScanner can also be called directly when the six dependencies are already resolved. The
 * factory keeps only the providers, so the lifetime and sharing of each dependency depend on what
 * those providers return.
 */
package app.scan2;

import android.content.pm.PackageManager;

import app.config.DeviceChecks;
import app.config.PackageInspector;
import app.device.AppMetadataDao;
import app.device.AppSplitDao;
import app.events.SettingsStore;
import dagger.internal.Provider;

/**
 * Builds a SplitAppManager from six providers. Each get() calls every provider once and returns a new
 * scanner, so nothing is cached by the factory.
 */
public final class AppScannerFactory implements Provider<SplitAppManager> {
    /**
     * These fields hold providers rather than resolved values, so no dependency is looked up until
     * get() runs. A provider that returns new objects gives each scanner its own dependency.
     */
    public final Provider<SettingsStore> settingsStoreProvider;
    public final Provider<PackageManager> packageManagerProvider;
    public final Provider<DeviceChecks> deviceChecksProvider;
    public final Provider<PackageInspector> packageInspectorProvider;
    public final Provider<AppMetadataDao> appMetadataDaoProvider;
    public final Provider<AppSplitDao> appSplitDaoProvider;

    public AppScannerFactory(Provider<SettingsStore> settingsStoreProvider,
                             Provider<PackageManager> packageManagerProvider,
                             Provider<DeviceChecks> deviceChecksProvider,
                             Provider<PackageInspector> packageInspectorProvider,
                             Provider<AppMetadataDao> appMetadataDaoProvider,
                             Provider<AppSplitDao> appSplitDaoProvider) {
        this.settingsStoreProvider = settingsStoreProvider;
        this.packageManagerProvider = packageManagerProvider;
        this.deviceChecksProvider = deviceChecksProvider;
        this.packageInspectorProvider = packageInspectorProvider;
        this.appMetadataDaoProvider = appMetadataDaoProvider;
        this.appSplitDaoProvider = appSplitDaoProvider;
    }

    @Override
    public SplitAppManager get() {
        // Providers are resolved left to right in constructor order, so any side effects of their
        // get() calls follow that order.
        return createAppScanner(settingsStoreProvider.get(),
                packageManagerProvider.get(),
                deviceChecksProvider.get(),
                packageInspectorProvider.get(),
                appMetadataDaoProvider.get(),
                appSplitDaoProvider.get());
    }

    /**
     * Static creation path that stores the providers without calling any of them.
     */
    public static AppScannerFactory create(Provider<SettingsStore> settingsStoreProvider,
                                           Provider<PackageManager> packageManagerProvider,
                                           Provider<DeviceChecks> deviceChecksProvider,
                                           Provider<PackageInspector> packageInspectorProvider,
                                           Provider<AppMetadataDao> appMetadataDaoProvider,
                                           Provider<AppSplitDao> appSplitDaoProvider) {
        return new AppScannerFactory(settingsStoreProvider, packageManagerProvider, deviceChecksProvider,
                packageInspectorProvider, appMetadataDaoProvider, appSplitDaoProvider);
    }

    /**
     * get() delegates here, so a change to the SplitAppManager constructor needs updating only in
     * this method and in callers that skip the providers. Arguments are forwarded positionally.
     */
    public static SplitAppManager createAppScanner(SettingsStore config,
                                              PackageManager packageManager,
                                              DeviceChecks deviceChecks,
                                              PackageInspector packageChecker,
                                              AppMetadataDao appRegistry,
                                              AppSplitDao appFilter) {
        return new SplitAppManager(config, packageManager, deviceChecks, packageChecker, appRegistry,
                appFilter);
    }
}
