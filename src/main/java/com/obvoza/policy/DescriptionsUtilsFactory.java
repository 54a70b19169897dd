package com.obvoza.policy;

import android.content.Context;

import app.api2.PolicyMitigationDao;
import app.api2.ThreatFactorDescriptionDao;
import app.prefs2.AppSettings;
import yz.g_2;

/**
 * Holds one g_2 per constructor argument of DescriptionsUtils. get() builds a new
 * DescriptionsUtils each time, calling get() on every field again.
 */
public final class DescriptionsUtilsFactory implements g_2<DescriptionsUtils> {
    public final g_2<Context> contextProvider;

    public final g_2<AppSettings> preferencesProvider;

    public final g_2<ThreatFactorDescriptionDao> threatFactorStoreProvider;

    public final g_2<PolicyMitigationDao> riskStoreProvider;

    public DescriptionsUtilsFactory(g_2<Context> contextProvider,
                                    g_2<AppSettings> preferencesProvider,
                                    g_2<ThreatFactorDescriptionDao> threatFactorStoreProvider,
                                    g_2<PolicyMitigationDao> riskStoreProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.threatFactorStoreProvider = threatFactorStoreProvider;
        this.riskStoreProvider = riskStoreProvider;
    }

    public static DescriptionsUtilsFactory create(g_2<Context> contextProvider,
                                                  g_2<AppSettings> preferencesProvider,
                                                  g_2<ThreatFactorDescriptionDao> threatFactorStoreProvider,
                                                  g_2<PolicyMitigationDao> riskStoreProvider) {
        return new DescriptionsUtilsFactory(contextProvider, preferencesProvider, threatFactorStoreProvider, riskStoreProvider);
    }

    /**
     * Builds the object directly from ready values, without going through any g_2.
     */
    public static DescriptionsUtils provide(Context context,
                                            AppSettings preferences,
                                            ThreatFactorDescriptionDao threatFactorStore,
                                            PolicyMitigationDao riskStore) {
        return new DescriptionsUtils(context, preferences, threatFactorStore, riskStore);
    }

    /**
     * Argument order must match the DescriptionsUtils constructor: context, settings, threat
     * factor store, risk store.
     */
    @Override
    public DescriptionsUtils get() {
        return provide(contextProvider.get(), preferencesProvider.get(), threatFactorStoreProvider.get(), riskStoreProvider.get());
    }
}
