/*
 * Dagger provider for ThreatFactorSyncer. Each get() resolves all seven dependencies from their
 * providers, in constructor order, and builds a new syncer, so this factory never reuses an
 * instance. The OnDeviceDetectionService comes from its own provider, so whether detection state
 * is shared between syncers depends on how that provider is scoped.
 */
package app.detection;

import app.api3.ThreatApi;
import app.detection.collect.AnalyticsTracker;
import app.events.SettingsStore;
import app.threat.ThreatCollector;
import com.gallarix.core.gson.GsonUtils;
import threatfactors.AppThreatFactorsUtils;
import dagger.internal.Provider;

public final class ThreatFactorSyncerFactory implements Provider<ThreatFactorSyncer> {

    public final Provider<GsonUtils> gsonUtilsProvider;
    public final Provider<SettingsStore> settingsProvider;
    public final Provider<ThreatApi> threatFactorApiProvider;
    public final Provider<OnDeviceDetectionService> detectionServiceProvider;
    public final Provider<AnalyticsTracker> analyticsProvider;
    public final Provider<ThreatCollector> appDataStoreProvider;

    public final Provider<AppThreatFactorsUtils> threatFactorCacheProvider;

    public ThreatFactorSyncerFactory(Provider<GsonUtils> gsonUtilsProvider, Provider<SettingsStore> settingsProvider, Provider<ThreatApi> threatFactorApiProvider, Provider<OnDeviceDetectionService> detectionServiceProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<ThreatCollector> appDataStoreProvider, Provider<AppThreatFactorsUtils> threatFactorCacheProvider) {
        this.gsonUtilsProvider = gsonUtilsProvider;
        this.settingsProvider = settingsProvider;
        this.threatFactorApiProvider = threatFactorApiProvider;
        this.detectionServiceProvider = detectionServiceProvider;
        this.analyticsProvider = analyticsProvider;
        this.appDataStoreProvider = appDataStoreProvider;
        this.threatFactorCacheProvider = threatFactorCacheProvider;
    }

    /**
     * Only captures the providers; nothing is resolved until get() is called.
     */
    public static ThreatFactorSyncerFactory create(Provider<GsonUtils> gsonUtilsProvider, Provider<SettingsStore> settingsProvider, Provider<ThreatApi> threatFactorApiProvider, Provider<OnDeviceDetectionService> detectionServiceProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<ThreatCollector> appDataStoreProvider, Provider<AppThreatFactorsUtils> threatFactorCacheProvider) {
        return new ThreatFactorSyncerFactory(gsonUtilsProvider, settingsProvider, threatFactorApiProvider, detectionServiceProvider, analyticsProvider, appDataStoreProvider, threatFactorCacheProvider);
    }

    /**
     * Direct construction path for callers that already hold resolved dependencies. The argument
     * order matches the ThreatFactorSyncer constructor, which starts with GsonUtils and
     * SettingsStore.
     */
    public static ThreatFactorSyncer createSyncer(GsonUtils gsonUtils, SettingsStore settings, ThreatApi threatFactorApi, OnDeviceDetectionService detectionService, AnalyticsTracker analytics, ThreatCollector appDataStore, AppThreatFactorsUtils threatFactorCache) {
        return new ThreatFactorSyncer(gsonUtils, settings, threatFactorApi, detectionService, analytics, appDataStore, threatFactorCache);
    }

    @Override
    public ThreatFactorSyncer get() {
        // A new syncer is built per call. The resolved services, such as the cache utility and the
        // analytics tracker, are whatever their providers hand out at that moment.
        return createSyncer(this.gsonUtilsProvider.get(), this.settingsProvider.get(), this.threatFactorApiProvider.get(), this.detectionServiceProvider.get(), this.analyticsProvider.get(), this.appDataStoreProvider.get(), this.threatFactorCacheProvider.get());
    }
}
