package app.factories;

import android.content.Context;
import android.content.pm.PackageManager;

import app.config.PackageInspector;
import app.detection.collect.DeviceInfoProvider;
import app.device2.DeviceManager;
import app.prefs2.AppSettings;
import device.DeviceSupport;
import notifications.UpgradeNotifier;
import yz.g_2;
import tasks.DailyTasksScheduler;
import melroren.PersistentEventLogger;

/**
 * Builds AppReportArgs from ten providers. The constructor takes contextProvider before
 * settingsProvider even though settings is declared first. The order of create(), the constructor,
 * newInstance() and the AppReportArgs constructor must match position by position. All ten types
 * are distinct, so a reorder that leaves them out of step is a compile error.
 */
public final class ReportingServiceImpl_Factory implements g_2<AppReportArgs> {

    // region Property
    public final g_2<AppSettings> settingsProvider;
    /**
     * Field names do not follow their types: loggerProvider supplies DeviceSupport,
     * analyticsProvider a DailyTasksScheduler, clockProvider a PersistentEventLogger. Wire by the
     * type argument.
     */
    public final g_2<Context> contextProvider;
    public final g_2<DeviceSupport> loggerProvider;
    public final g_2<DailyTasksScheduler> analyticsProvider;
    public final g_2<DeviceManager> featureFlagsProvider;
    public final g_2<UpgradeNotifier> resourceProvider;
    public final g_2<PackageManager> packageManagerProvider;
    public final g_2<DeviceInfoProvider> storageProvider;
    public final g_2<PersistentEventLogger> clockProvider;
    public final g_2<PackageInspector> deviceInfoProvider;
    // endregion

    // region Constructor
    public ReportingServiceImpl_Factory(g_2<Context> contextProvider,
                                        g_2<AppSettings> settingsProvider,
                                        g_2<DeviceSupport> loggerProvider,
                                        g_2<DailyTasksScheduler> analyticsProvider,
                                        g_2<DeviceManager> featureFlagsProvider,
                                        g_2<UpgradeNotifier> resourceProvider,
                                        g_2<PackageManager> packageManagerProvider,
                                        g_2<DeviceInfoProvider> storageProvider,
                                        g_2<PersistentEventLogger> clockProvider,
                                        g_2<PackageInspector> deviceInfoProvider) {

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
    public static ReportingServiceImpl_Factory create(g_2<Context> contextProvider,
                                                      g_2<AppSettings> settingsProvider,
                                                      g_2<DeviceSupport> loggerProvider,
                                                      g_2<DailyTasksScheduler> analyticsProvider,
                                                      g_2<DeviceManager> featureFlagsProvider,
                                                      g_2<UpgradeNotifier> resourceProvider,
                                                      g_2<PackageManager> packageManagerProvider,
                                                      g_2<DeviceInfoProvider> storageProvider,
                                                      g_2<PersistentEventLogger> clockProvider,
                                                      g_2<PackageInspector> deviceInfoProvider) {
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
     * Lets a caller build AppReportArgs directly from ready objects, bypassing the providers.
     */
    public static AppReportArgs newInstance(Context context,
                                            AppSettings settings,
                                            DeviceSupport logger,
                                            DailyTasksScheduler analytics,
                                            DeviceManager featureFlags,
                                            UpgradeNotifier resource,
                                            PackageManager packageManager,
                                            DeviceInfoProvider storage,
                                            PersistentEventLogger clock,
                                            PackageInspector deviceInfo) {
        return new AppReportArgs(context,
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
    public AppReportArgs get() {
        // All ten providers are queried on every call, left to right, so each get() yields a new
        // AppReportArgs. If any provider throws, the earlier ones have already run and no object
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
