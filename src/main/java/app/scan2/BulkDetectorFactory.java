package app.scan2;

import android.os.Handler;

import app.events.SettingsStore;
import app.scan3.AppListScheduler;
import yz.g_2;

/**
 * Builds a BulkDetector from four providers. Each get() calls every provider's get() and returns a
 * new detector with its own counter and bulk flag.
 */
public final class BulkDetectorFactory implements g_2<BulkDetector> {
    public final g_2<SettingsStore> configProvider;
    public final g_2<BulkListener> bulkListenerProvider;
    public final g_2<AppListScheduler> cacheProvider;
    public final g_2<Handler> handlerProvider;

    public BulkDetectorFactory(g_2<SettingsStore> configProvider,
                               g_2<BulkListener> bulkListenerProvider,
                               g_2<AppListScheduler> cacheProvider,
                               g_2<Handler> handlerProvider) {
        this.configProvider = configProvider;
        this.bulkListenerProvider = bulkListenerProvider;
        this.cacheProvider = cacheProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public BulkDetector get() {
        return createBulkDetector(configProvider.get(),
                bulkListenerProvider.get(),
                cacheProvider.get(),
                handlerProvider.get());
    }

    public static BulkDetectorFactory create(g_2<SettingsStore> configProvider,
                                             g_2<BulkListener> bulkListenerProvider,
                                             g_2<AppListScheduler> cacheProvider,
                                             g_2<Handler> handlerProvider) {
        return new BulkDetectorFactory(configProvider, bulkListenerProvider, cacheProvider,
                handlerProvider);
    }

    /**
     * Static path that takes already resolved dependencies. get() goes through here, so both paths
     * build the detector the same way.
     */
    public static BulkDetector createBulkDetector(SettingsStore config,
                                                  BulkListener bulkListener,
                                                  AppListScheduler appListScheduler,
                                                  Handler handler) {
        return new BulkDetector(config, bulkListener, appListScheduler, handler);
    }
}
