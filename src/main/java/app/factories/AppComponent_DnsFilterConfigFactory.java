package app.factories;

import app.api2.PropertyDao;
import app.config.CacheFiles;
import app.prefs2.AppSettings;
import dagger.internal.Provider;
import work.WorkScheduler;

/**
 * Builds a new VersionCacheWorker on every get(). The four dependency types are distinct, so a
 * misordered argument in create(), the constructor or newInstance() will not compile.
 */
public final class AppComponent_DnsFilterConfigFactory implements Provider<VersionCacheWorker> {

    // region Property
    public final Provider<AppSettings> settingsProvider;
    public final Provider<PropertyDao> stateProvider;
    public final Provider<WorkScheduler> clientProvider;
    public final Provider<CacheFiles> configProvider;
    // endregion

    // region Constructor
    public AppComponent_DnsFilterConfigFactory(Provider<AppSettings> settingsProvider,
                                               Provider<PropertyDao> stateProvider,
                                               Provider<WorkScheduler> clientProvider,
                                               Provider<CacheFiles> configProvider) {
        this.settingsProvider = settingsProvider;
        this.stateProvider = stateProvider;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }
    // endregion

    // region Methods
    public static AppComponent_DnsFilterConfigFactory create(Provider<AppSettings> settingsProvider,
                                                             Provider<PropertyDao> stateProvider,
                                                             Provider<WorkScheduler> clientProvider,
                                                             Provider<CacheFiles> configProvider) {
        return new AppComponent_DnsFilterConfigFactory(settingsProvider,
                stateProvider,
                clientProvider,
                configProvider);
    }

    public static VersionCacheWorker newInstance(AppSettings settings,
                                              PropertyDao state,
                                              WorkScheduler client,
                                              CacheFiles config) {
        return new VersionCacheWorker(settings,
                state,
                client,
                config);
    }

    @Override
    public VersionCacheWorker get() {
        // Java evaluates these left to right. If a later provider throws, settingsProvider and any
        // earlier ones have already been called and no VersionCacheWorker is returned.
        return newInstance(settingsProvider.get(),
                stateProvider.get(),
                clientProvider.get(),
                configProvider.get());
    }
    // endregion
}
