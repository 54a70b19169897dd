/*
 * Provider that builds a VpnWorkScheduler from a WorkScheduler supplied by another provider.
 */
package app.vpn.workers;

import dagger.internal.Provider;
import work.WorkScheduler;

public final class ScopedProviderFactory implements Provider<VpnWorkScheduler> {
    public final Provider<WorkScheduler> sourceProvider;

    public ScopedProviderFactory(Provider<WorkScheduler> helper) {
        this.sourceProvider = helper;
    }

    public static ScopedProviderFactory create(Provider<WorkScheduler> helper) {
        return new ScopedProviderFactory(helper);
    }

    /**
     * Lets a caller build the scheduler directly when a WorkScheduler is already at hand.
     */
    public static VpnWorkScheduler provideHelper(WorkScheduler source) {
        return new VpnWorkScheduler(source);
    }

    /**
     * Each call fetches a source from the provider and wraps it in a new VpnWorkScheduler, so two
     * calls return two different objects.
     */
    @Override
    public VpnWorkScheduler get() {
        return provideHelper(sourceProvider.get());
    }
}
