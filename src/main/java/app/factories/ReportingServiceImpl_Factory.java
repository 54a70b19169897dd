/*
 * Turns ten providers into AppVersionManager objects. The factory holds the providers from
 * create() or its constructor, and get() resolves each one and forwards the results through
 * newInstance() to the AppVersionManager constructor. Nothing is cached at this level, so the only
 * state shared across calls is the set of stored providers and whatever those providers themselves
 * return. A factory that takes a Provider<AppVersionManager>, such as the one for AppVersionJob,
 * can be given an instance of this class.
 */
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
 * appSettingsProvider even though settings is declared first. The order of create(), the constructor,
 * newInstance() and the AppVersionManager constructor must match position by position. All ten types
 * are distinct, so a reorder that leaves them out of step is a compile error.
 */
public final class ReportingServiceImpl_Factory implements Provider<AppVersionManager> {

    // region Property
    public final Provider<AppSettings> appSettingsProvider;
    /**
     * Supplies the Android Context that becomes the first AppVersionManager constructor argument.
     * It is resolved again on every get(), so that provider's own behaviour decides whether
     * successive AppVersionManager objects see the same Context.
     */
    public final Provider<Context> contextProvider;
    public final Provider<DeviceSupport> deviceSupportProvider;
    public final Provider<DailyTasksScheduler> dailyTasksSchedulerProvider;
    public final Provider<DeviceManager> deviceManagerProvider;
    public final Provider<UpgradeNotifier> upgradeNotifierProvider;
    /**
     * PackageManager arrives through its own provider rather than being read from the Context
     * here. get() calls contextProvider before packageManagerProvider, but the two results are
     * independent arguments.
     */
    public final Provider<PackageManager> packageManagerProvider;
    /**
     * Holds the DeviceInfoProvider dependency, which newInstance() receives under the parameter
     * name storage. The same type is also injected into AppVersionJob by AppUpdateManager_Factory.
     */
    public final Provider<DeviceInfoProvider> deviceInfoProviderProvider;
    public final Provider<PersistentEventLogger> persistentEventLoggerProvider;
    /**
     * Last in every parameter list. A new dependency appended after it must go at the end of
     * create(), the constructor, newInstance() and get() alike to keep positions aligned.
     */
    public final Provider<PackageInspector> packageInspectorProvider;
    // endregion

    // region Constructor
    public ReportingServiceImpl_Factory(Provider<Context> contextProvider,
                                        Provider<AppSettings> appSettingsProvider,
                                        Provider<DeviceSupport> deviceSupportProvider,
                                        Provider<DailyTasksScheduler> dailyTasksSchedulerProvider,
                                        Provider<DeviceManager> deviceManagerProvider,
                                        Provider<UpgradeNotifier> upgradeNotifierProvider,
                                        Provider<PackageManager> packageManagerProvider,
                                        Provider<DeviceInfoProvider> deviceInfoProviderProvider,
                                        Provider<PersistentEventLogger> persistentEventLoggerProvider,
                                        Provider<PackageInspector> packageInspectorProvider) {

        // Assignments follow field declaration order while the parameters follow constructor
        // order; because each is by name, the difference has no effect. No null check is made, so
        // a missing provider surfaces only when get() calls it.
        this.appSettingsProvider = appSettingsProvider;
        this.contextProvider = contextProvider;
        this.deviceSupportProvider = deviceSupportProvider;
        this.dailyTasksSchedulerProvider = dailyTasksSchedulerProvider;
        this.deviceManagerProvider = deviceManagerProvider;
        this.upgradeNotifierProvider = upgradeNotifierProvider;
        this.packageManagerProvider = packageManagerProvider;
        this.deviceInfoProviderProvider = deviceInfoProviderProvider;
        this.persistentEventLoggerProvider = persistentEventLoggerProvider;
        this.packageInspectorProvider = packageInspectorProvider;
    }

    // endregion

    // region Methods
    public static ReportingServiceImpl_Factory create(Provider<Context> contextProvider,
                                                      Provider<AppSettings> appSettingsProvider,
                                                      Provider<DeviceSupport> deviceSupportProvider,
                                                      Provider<DailyTasksScheduler> dailyTasksSchedulerProvider,
                                                      Provider<DeviceManager> deviceManagerProvider,
                                                      Provider<UpgradeNotifier> upgradeNotifierProvider,
                                                      Provider<PackageManager> packageManagerProvider,
                                                      Provider<DeviceInfoProvider> deviceInfoProviderProvider,
                                                      Provider<PersistentEventLogger> persistentEventLoggerProvider,
                                                      Provider<PackageInspector> packageInspectorProvider) {
        // Only forwards to the constructor with the same parameter order, so any change to the
        // constructor's signature has to be repeated here.
        return new ReportingServiceImpl_Factory(contextProvider,
                appSettingsProvider,
                deviceSupportProvider,
                dailyTasksSchedulerProvider,
                deviceManagerProvider,
                upgradeNotifierProvider,
                packageManagerProvider,
                deviceInfoProviderProvider,
                persistentEventLoggerProvider,
                packageInspectorProvider);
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
        // Parameter names differ from the field names: DeviceSupport is logger,
        // DailyTasksScheduler is analytics and PersistentEventLogger is clock. Only position and
        // type link each argument to its provider; for example, the eighth provider,
        // deviceInfoProviderProvider, becomes storage.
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
                appSettingsProvider.get(),
                deviceSupportProvider.get(),
                dailyTasksSchedulerProvider.get(),
                deviceManagerProvider.get(),
                upgradeNotifierProvider.get(),
                packageManagerProvider.get(),
                deviceInfoProviderProvider.get(),
                persistentEventLoggerProvider.get(),
                packageInspectorProvider.get());
    }
    // endregion
}
