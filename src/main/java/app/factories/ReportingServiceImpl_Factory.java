package app.factories;

import android.content.Context;
import android.content.pm.PackageManager;

import app.config.PackageInspector;
import app.detection.collect.DeviceInfoProvider;
import app.device2.DeviceManager;
import app.prefs2.AppSettings;
import device.DeviceSupport;
import notifications.UpgradeNotifier;
import dagger.internal.Provider;
import dailytask.DailyTasksScheduler;
import melroren.PersistentEventLogger;

/**
 * Builds AppVersionManager from ten providers. The constructor takes contextProvider before
 * settingsProvider even though settings is declared first. The order of create(), the constructor,
 * newInstance() and the AppVersionManager constructor must match position by position. All ten types
 * are distinct, so a reorder that leaves them out of step is a compile error.
 */
public final class ReportingServiceImpl_Factory implements Provider<AppVersionManager> {

    // region Property
    public final Provider<AppSettings> settingsProvider;
    /**
     * Field names do not follow their types: loggerProvider supplies DeviceSupport,
     * analyticsProvider a DailyTasksScheduler, clockProvider a PersistentEventLogger. Wire by the
     * type argument.
     */
    public final Provider<Context> contextProvider;
    public final Provider<DeviceSupport> loggerProvider;
    public final Provider<DailyTasksScheduler> analyticsProvider;
    public final Provider<DeviceManager> featureFlagsProvider;
    public final Provider<UpgradeNotifier> resourceProvider;
    public final Provider<PackageManager> packageManagerProvider;
    public final Provider<DeviceInfoProvider> storageProvider;
    public final Provider<PersistentEventLogger> clockProvider;
    public final Provider<PackageInspector> deviceInfoProvider;
    // endregion

    // region Constructor
    public ReportingServiceImpl_Factory(Provider<Context> contextProvider,
                                        Provider<AppSettings> settingsProvider,
                                        Provider<DeviceSupport> loggerProvider,
                                        Provider<DailyTasksScheduler> analyticsProvider,
                                        Provider<DeviceManager> featureFlagsProvider,
                                        Provider<UpgradeNotifier> resourceProvider,
                                        Provider<PackageManager> packageManagerProvider,
                                        Provider<DeviceInfoProvider> storageProvider,
                                        Provider<PersistentEventLogger> clockProvider,
                                        Provider<PackageInspector> deviceInfoProvider) {

        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.analyticsProvider = analyticsProvider;
        this.featureFlagsProvider = featureFlagsProvider;
        this.resourceProvider = resourceProvider;
        this.packageManagerProvider = packageManagerProvider;
        this.storageProvider = storageProvider;
        this.clockProvider = clockProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    // endregion

    // region Methods
    public static ReportingServiceImpl_Factory create(Provider<Context> contextProvider,
                                                      Provider<AppSettings> settingsProvider,
                                                      Provider<DeviceSupport> loggerProvider,
                                                      Provider<DailyTasksScheduler> analyticsProvider,
                                                      Provider<DeviceManager> featureFlagsProvider,
                                                      Provider<UpgradeNotifier> resourceProvider,
                                                      Provider<PackageManager> packageManagerProvider,
                                                      Provider<DeviceInfoProvider> storageProvider,
                                                      Provider<PersistentEventLogger> clockProvider,
                                                      Provider<PackageInspector> deviceInfoProvider) {
        return new ReportingServiceImpl_Factory(contextProvider,
                settingsProvider,
                loggerProvider,
                analyticsProvider,
                featureFlagsProvider,
                resourceProvider,
                packageManagerProvider,
                storageProvider,
                clockProvider,
                deviceInfoProvider);
    }

    /**
     * Lets a caller build AppVersionManager directly from ready objects, bypassing the providers.
     */
    public static AppVersionManager newInstance(Context context,
                                            AppSettings settings,
                                            DeviceSupport logger,
                                            DailyTasksScheduler analytics,
                                            DeviceManager featureFlags,
                                            UpgradeNotifier resource,
                                            PackageManager packageManager,
                                            DeviceInfoProvider storage,
                                            PersistentEventLogger clock,
                                            PackageInspector deviceInfo) {
        return new AppVersionManager(context,
                settings,
                logger,
                analytics,
                featureFlags,
                resource,
                packageManager,
                storage,
                clock,
                deviceInfo);
    }

    @Override
    public AppVersionManager get() {
        // All ten providers are queried on every call, left to right, so each get() yields a new
        // AppVersionManager. If any provider throws, the earlier ones have already run and no object
        // is built.
        return newInstance(contextProvider.get(),
                settingsProvider.get(),
                loggerProvider.get(),
                analyticsProvider.get(),
                featureFlagsProvider.get(),
                resourceProvider.get(),
                packageManagerProvider.get(),
                storageProvider.get(),
                clockProvider.get(),
                deviceInfoProvider.get());
    }
    // endregion
}
