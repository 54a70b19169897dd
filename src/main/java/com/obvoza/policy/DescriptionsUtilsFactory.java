/*
 * Dependency-injection provider that assembles DescriptionsUtils from four dependencies, either
 * lazily through Providers or directly through the static provide method.
 */
package com.obvoza.policy;

import android.content.Context;

import app.api2.PolicyMitigationDao;
import app.api2.ThreatFactorDescriptionDao;
import app.prefs2.AppSettings;
import dagger.internal.Provider;

/**
 * Holds one Provider per constructor argument of DescriptionsUtils. get() builds a new
 * DescriptionsUtils each time, calling get() on every field again.
 */
public final class DescriptionsUtilsFactory implements Provider<DescriptionsUtils> {
    /**
     * Each provider is read on every get call, so whether instances are shared depends on the
     * providers passed in, not on this class.
     */
    public final Provider<Context> contextProvider;

    public final Provider<AppSettings> preferencesProvider;

    public final Provider<ThreatFactorDescriptionDao> threatFactorStoreProvider;

    public final Provider<PolicyMitigationDao> riskStoreProvider;

    /**
     * Stores the providers without calling them, so no dependency is created until get runs.
     */
    public DescriptionsUtilsFactory(Provider<Context> contextProvider,
                                    Provider<AppSettings> preferencesProvider,
                                    Provider<ThreatFactorDescriptionDao> threatFactorStoreProvider,
                                    Provider<PolicyMitigationDao> riskStoreProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.threatFactorStoreProvider = threatFactorStoreProvider;
        this.riskStoreProvider = riskStoreProvider;
    }

    /**
     * Static factory equal to the constructor, taking the providers in the same order: context,
     * settings, description DAO, mitigation DAO.
     */
    public static DescriptionsUtilsFactory create(Provider<Context> contextProvider,
                                                  Provider<AppSettings> preferencesProvider,
                                                  Provider<ThreatFactorDescriptionDao> threatFactorStoreProvider,
                                                  Provider<PolicyMitigationDao> riskStoreProvider) {
        return new DescriptionsUtilsFactory(contextProvider, preferencesProvider, threatFactorStoreProvider, riskStoreProvider);
    }

    /**
     * Builds the object directly from ready values, without going through any Provider.
     */
    public static DescriptionsUtils provide(Context context,
                                            AppSettings preferences,
                                            ThreatFactorDescriptionDao threatFactorStore,
                                            PolicyMitigationDao riskStore) {
        return new DescriptionsUtils(context, preferences, threatFactorStore, riskStore);
    }

    @Override
    public DescriptionsUtils get() {
        // Each call fetches all four dependencies afresh and returns a new DescriptionsUtils;
        // nothing is cached in this factory.
        return provide(contextProvider.get(), preferencesProvider.get(), threatFactorStoreProvider.get(), riskStoreProvider.get());
    }
}
