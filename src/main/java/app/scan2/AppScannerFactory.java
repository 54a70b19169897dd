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
    public final Provider<SettingsStore> configProvider;
    public final Provider<PackageManager> packageManagerProvider;
    /**
     * Field names don't match their types. This field supplies DeviceChecks,
     * packageCheckerProvider supplies PackageInspector, and appRegistryProvider and
     * appFilterProvider supply AppMetadataDao and AppSplitDao.
     */
    public final Provider<DeviceChecks> fileUtilsProvider;
    public final Provider<PackageInspector> packageCheckerProvider;
    public final Provider<AppMetadataDao> appRegistryProvider;
    public final Provider<AppSplitDao> appFilterProvider;

    public AppScannerFactory(Provider<SettingsStore> configProvider,
                             Provider<PackageManager> packageManagerProvider,
                             Provider<DeviceChecks> fileUtilsProvider,
                             Provider<PackageInspector> packageCheckerProvider,
                             Provider<AppMetadataDao> appRegistryProvider,
                             Provider<AppSplitDao> appFilterProvider) {
        this.configProvider = configProvider;
        this.packageManagerProvider = packageManagerProvider;
        this.fileUtilsProvider = fileUtilsProvider;
        this.packageCheckerProvider = packageCheckerProvider;
        this.appRegistryProvider = appRegistryProvider;
        this.appFilterProvider = appFilterProvider;
    }

    @Override
    public SplitAppManager get() {
        // Providers are resolved at every call in declaration order, not when the factory is
        // built.
        return createAppScanner(configProvider.get(),
                packageManagerProvider.get(),
                fileUtilsProvider.get(),
                packageCheckerProvider.get(),
                appRegistryProvider.get(),
                appFilterProvider.get());
    }

    public static AppScannerFactory create(Provider<SettingsStore> configProvider,
                                           Provider<PackageManager> packageManagerProvider,
                                           Provider<DeviceChecks> fileUtilsProvider,
                                           Provider<PackageInspector> packageCheckerProvider,
                                           Provider<AppMetadataDao> appRegistryProvider,
                                           Provider<AppSplitDao> appFilterProvider) {
        return new AppScannerFactory(configProvider, packageManagerProvider, fileUtilsProvider,
                packageCheckerProvider, appRegistryProvider, appFilterProvider);
    }

    /**
     * Static path for callers that already hold the dependencies. get() delegates here, so both
     * paths build the scanner the same way.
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
