/*
 * Supplies AppVersionJob objects: create() or the constructor stores seven providers, and each
 * get() resolves six of them and hands them, with the still-unresolved update manager provider, to
 * newInstance(), which calls the AppVersionJob constructor. Nothing is cached here, so every get()
 * constructs a new AppVersionJob. The parameter order is update manager first, then settings,
 * device info, device support, version API, version manager and settings store. It must stay the
 * same in create(), the constructor, newInstance() and the AppVersionJob constructor.
 */
package app.factories;

import app.detection.collect.DeviceInfoProvider;
import app.prefs2.AppSettings;
import com.obvoza.server.apis.AppVersionApi;
import device.DeviceSupport;
import gateway.SettingsStore;
import dagger.internal.Provider;

public final class AppUpdateManager_Factory implements Provider<AppVersionJob> {

    // region Property
    public final Provider<AppSettings> settingsProvider;
    public final Provider<DeviceInfoProvider> storageProvider;
    public final Provider<DeviceSupport> loggerProvider;
    /**
     * Resolved on every get() and passed as the apiClient argument. Provider<X> types with
     * different X are not assignable to each other, so swapping two arguments in create() or the
     * constructor fails to compile.
     */
    public final Provider<AppVersionApi> apiClientProvider;
    /**
     * AppVersionManager comes from ReportingServiceImpl_Factory, which builds a new one on each get().
     */
    public final Provider<AppVersionManager> sessionProvider;
    public final Provider<SettingsStore> telemetryProvider;
    /**
     * Declared last but taken first by create(), the constructor and newInstance(). Field order
     * has no effect because every assignment is by name. This is the only provider that get()
     * never calls.
     */
    public final Provider<com.google.android.play.core.appupdate.AppUpdateManager> updateManagerProvider;
    // endregion

    // region Constructor
    public AppUpdateManager_Factory(Provider<com.google.android.play.core.appupdate.AppUpdateManager> updateManagerProvider,
                                    Provider<AppSettings> settingsProvider,
                                    Provider<DeviceInfoProvider> storageProvider,
                                    Provider<DeviceSupport> loggerProvider,
                                    Provider<AppVersionApi> apiClientProvider,
                                    Provider<AppVersionManager> sessionProvider,
                                    Provider<SettingsStore> telemetryProvider) {
        this.updateManagerProvider = updateManagerProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.loggerProvider = loggerProvider;
        this.apiClientProvider = apiClientProvider;
        this.sessionProvider = sessionProvider;
        this.telemetryProvider = telemetryProvider;
    }

    // endregion

    // region Methods
    public static AppUpdateManager_Factory create(Provider<com.google.android.play.core.appupdate.AppUpdateManager> updateManagerProvider,
                                                  Provider<AppSettings> settingsProvider,
                                                  Provider<DeviceInfoProvider> storageProvider,
                                                  Provider<DeviceSupport> loggerProvider,
                                                  Provider<AppVersionApi> apiClientProvider,
                                                  Provider<AppVersionManager> sessionProvider,
                                                  Provider<SettingsStore> telemetryProvider) {
        // No argument is checked here. A null provider fails only once get() calls it. The
        // exception is updateManagerProvider, which get() passes on without calling, so a null
        // there reaches AppVersionJob unchanged.
        return new AppUpdateManager_Factory(updateManagerProvider,
                settingsProvider,
                storageProvider,
                loggerProvider,
                apiClientProvider,
                sessionProvider,
                telemetryProvider);
    }

    /**
     * The first parameter is a javax.inject.Provider wrapping the update manager, not the instance itself, so
     * AppVersionJob receives something to resolve later.
     */
    public static AppVersionJob newInstance(javax.inject.Provider<com.google.android.play.core.appupdate.AppUpdateManager> updateManager,
                                            AppSettings settings,
                                            DeviceInfoProvider storage,
                                            DeviceSupport logger,
                                            AppVersionApi apiClient,
                                            AppVersionManager session,
                                            SettingsStore telemetry) {
        return new AppVersionJob(
                updateManager,
                settings,
                storage,
                logger,
                apiClient,
                session,
                telemetry);
    }

    @Override
    public AppVersionJob get() {
        // Passing updateManagerProvider itself, not its get() result, compiles because the
        // dagger.internal.Provider field is accepted where javax.inject.Provider is expected. As a
        // result, an exception from building the update manager cannot come out of this get(). The
        // other six providers are called left to right, and if one throws, those before it have
        // already run.
        return newInstance(updateManagerProvider,
                settingsProvider.get(),
                storageProvider.get(),
                loggerProvider.get(),
                apiClientProvider.get(),
                sessionProvider.get(),
                telemetryProvider.get());
    }
    // endregion
}
