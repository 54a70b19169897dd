/*
 * Supplies BulkDetector instances to the dependency-injection graph. create() stores four
 * providers, and get() resolves them and hands the results to createBulkDetector, which can also
 * be called with dependencies already in hand. Each get() builds a new detector, so two callers
 * hold separate counters and bulk flags unless the graph scopes the result.
 */
package app.scan2;

import android.os.Handler;

import app.events.SettingsStore;
import app.scan3.AppListScheduler;
import dagger.internal.Provider;

public final class BulkDetectorFactory implements Provider<BulkDetector> {
    /**
     * Kept as providers so nothing is resolved until get() runs.
     */
    public final Provider<SettingsStore> configProvider;
    public final Provider<BulkListener> bulkListenerProvider;
    public final Provider<AppListScheduler> cacheProvider;
    public final Provider<Handler> handlerProvider;

    public BulkDetectorFactory(Provider<SettingsStore> configProvider,
                               Provider<BulkListener> bulkListenerProvider,
                               Provider<AppListScheduler> cacheProvider,
                               Provider<Handler> handlerProvider) {
        this.configProvider = configProvider;
        this.bulkListenerProvider = bulkListenerProvider;
        this.cacheProvider = cacheProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public BulkDetector get() {
        // The Handler resolved here is the one on which the detector later posts its reset
        // runnable.
        return createBulkDetector(configProvider.get(),
                bulkListenerProvider.get(),
                cacheProvider.get(),
                handlerProvider.get());
    }

    public static BulkDetectorFactory create(Provider<SettingsStore> configProvider,
                                             Provider<BulkListener> bulkListenerProvider,
                                             Provider<AppListScheduler> cacheProvider,
                                             Provider<Handler> handlerProvider) {
        return new BulkDetectorFactory(configProvider, bulkListenerProvider, cacheProvider,
                handlerProvider);
    }

    /**
     * Forwards its arguments positionally to the BulkDetector constructor.
     */
    public static BulkDetector createBulkDetector(SettingsStore config,
                                                  BulkListener bulkListener,
                                                  AppListScheduler appListScheduler,
                                                  Handler handler) {
        return new BulkDetector(config, bulkListener, appListScheduler, handler);
    }
}
