/*
 * Builds a KeepAliveScheduler for dependency injection from three providers. get() resolves
 * AppSettings, WorkScheduler and SecurityPatchComparator and hands them to newCache, which calls
 * the constructor. Nothing is cached here, so every get() yields a new scheduler.
 */
package app.cache;

import app.prefs2.AppSettings;
import dagger.internal.Provider;
import patch.SecurityPatchComparator;
import work.WorkScheduler;

public final class CacheFactory implements Provider<KeepAliveScheduler> {
    public final Provider<AppSettings> appSettingsProvider;
    public final Provider<WorkScheduler> workSchedulerProvider;
    public final Provider<SecurityPatchComparator> securityPatchComparatorProvider;

    public CacheFactory(Provider<AppSettings> appSettingsProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<SecurityPatchComparator> securityPatchComparatorProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.securityPatchComparatorProvider = securityPatchComparatorProvider;
    }

    /**
     * Static equivalent of the constructor; it stores the providers without resolving any, so no
     * dependency is created until get() runs.
     */
    public static CacheFactory create(Provider<AppSettings> appSettingsProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<SecurityPatchComparator> securityPatchComparatorProvider) {
        return new CacheFactory(appSettingsProvider, workSchedulerProvider, securityPatchComparatorProvider);
    }

    /**
     * Lets callers that already hold the three objects build a scheduler without providers;
     * arguments reach the constructor in exactly this order.
     */
    public static KeepAliveScheduler newCache(AppSettings cache, WorkScheduler settings, SecurityPatchComparator storage) {
        return new KeepAliveScheduler(cache, settings, storage);
    }

    @Override
    public KeepAliveScheduler get() {
        return newCache(appSettingsProvider.get(), workSchedulerProvider.get(), securityPatchComparatorProvider.get());
    }
}
