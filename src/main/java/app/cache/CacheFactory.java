package app.cache;

import app.prefs2.AppSettings;
import dagger.internal.Provider;
import patch.SecurityPatchComparator;
import work.WorkScheduler;

/**
 * The field names do not match what they provide: cacheProvider yields AppSettings,
 * settingsProvider yields WorkScheduler and storageProvider yields SecurityPatchComparator.
 */
public final class CacheFactory implements Provider<KeepAliveScheduler> {
    public final Provider<AppSettings> cacheProvider;
    public final Provider<WorkScheduler> settingsProvider;
    public final Provider<SecurityPatchComparator> storageProvider;

    public CacheFactory(Provider<AppSettings> cacheProvider, Provider<WorkScheduler> settingsProvider, Provider<SecurityPatchComparator> storageProvider) {
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
    }

    public static CacheFactory create(Provider<AppSettings> cacheProvider, Provider<WorkScheduler> settingsProvider, Provider<SecurityPatchComparator> storageProvider) {
        return new CacheFactory(cacheProvider, settingsProvider, storageProvider);
    }

    public static KeepAliveScheduler newCache(AppSettings cache, WorkScheduler settings, SecurityPatchComparator storage) {
        return new KeepAliveScheduler(cache, settings, storage);
    }

    @Override
    public KeepAliveScheduler get() {
        // Every call resolves all three providers and builds a new KeepAliveScheduler. Any sharing
        // depends on the providers themselves.
        return newCache(cacheProvider.get(), settingsProvider.get(), storageProvider.get());
    }
}
