package app.factories;

import app.api2.PropertyDao;
import app.config.CacheFiles;
import app.prefs2.AppSettings;
import yz.g_2;
import work.WorkScheduler;

/**
 * Builds a new DnsFilterConfig on every get(). The four dependency types are distinct, so a
 * misordered argument in create(), the constructor or newInstance() will not compile.
 */
public final class AppComponent_DnsFilterConfigFactory implements g_2<DnsFilterConfig> {

    // region Property
    public final g_2<AppSettings> settingsProvider;
    public final g_2<PropertyDao> stateProvider;
    public final g_2<WorkScheduler> clientProvider;
    public final g_2<CacheFiles> configProvider;
    // endregion

    // region Constructor
    public AppComponent_DnsFilterConfigFactory(g_2<AppSettings> settingsProvider,
                                               g_2<PropertyDao> stateProvider,
                                               g_2<WorkScheduler> clientProvider,
                                               g_2<CacheFiles> configProvider) {
        this.settingsProvider = settingsProvider;
        this.stateProvider = stateProvider;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }
    // endregion

    // region Methods
    public static AppComponent_DnsFilterConfigFactory create(g_2<AppSettings> settingsProvider,
                                                             g_2<PropertyDao> stateProvider,
                                                             g_2<WorkScheduler> clientProvider,
                                                             g_2<CacheFiles> configProvider) {
        return new AppComponent_DnsFilterConfigFactory(settingsProvider,
                stateProvider,
                clientProvider,
                configProvider);
    }

    public static DnsFilterConfig newInstance(AppSettings settings,
                                              PropertyDao state,
                                              WorkScheduler client,
                                              CacheFiles config) {
        return new DnsFilterConfig(settings,
                state,
                client,
                config);
    }

    @Override
    public DnsFilterConfig get() {
        // Java evaluates these left to right. If a later provider throws, settingsProvider and any
        // earlier ones have already been called and no DnsFilterConfig is returned.
        return newInstance(settingsProvider.get(),
                stateProvider.get(),
                clientProvider.get(),
                configProvider.get());
    }
    // endregion
}
