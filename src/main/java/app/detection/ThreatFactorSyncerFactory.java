package app.detection;

import app.api3.ThreatApi;
import app.detection.collect.AnalyticsTracker;
import app.events.SettingsStore;
import app.threat.ThreatCollector;
import com.gallarix.core.gson.GsonUtils;
import threatfactors.AppThreatFactorsUtils;
import dagger.internal.Provider;

/**
 * Provider that builds a new ThreatFactorSyncer on every get().
 */
public final class ThreatFactorSyncerFactory implements Provider<ThreatFactorSyncer> {

    public final Provider<GsonUtils> gsonUtilsProvider;
    public final Provider<SettingsStore> settingsProvider;
    public final Provider<ThreatApi> threatFactorApiProvider;
    public final Provider<OnDeviceDetectionService> detectionServiceProvider;
    public final Provider<AnalyticsTracker> analyticsProvider;
    public final Provider<ThreatCollector> appDataStoreProvider;

    public final Provider<AppThreatFactorsUtils> threatFactorCacheProvider;

    /**
     * The argument order follows the syncer's constructor: gson utilities first, threat factor
     * cache last.
     */
    public ThreatFactorSyncerFactory(Provider<GsonUtils> arg0, Provider<SettingsStore> arg1, Provider<ThreatApi> arg2, Provider<OnDeviceDetectionService> arg3, Provider<AnalyticsTracker> arg4, Provider<ThreatCollector> arg5, Provider<AppThreatFactorsUtils> arg6) {
        this.gsonUtilsProvider = arg0;
        this.settingsProvider = arg1;
        this.threatFactorApiProvider = arg2;
        this.detectionServiceProvider = arg3;
        this.analyticsProvider = arg4;
        this.appDataStoreProvider = arg5;
        this.threatFactorCacheProvider = arg6;
    }

    public static ThreatFactorSyncerFactory create(Provider<GsonUtils> arg0, Provider<SettingsStore> arg1, Provider<ThreatApi> arg2, Provider<OnDeviceDetectionService> arg3, Provider<AnalyticsTracker> arg4, Provider<ThreatCollector> arg5, Provider<AppThreatFactorsUtils> arg6) {
        return new ThreatFactorSyncerFactory(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    /**
     * Builds a syncer directly from resolved dependencies, for callers without providers.
     */
    public static ThreatFactorSyncer createSyncer(GsonUtils gsonUtils, SettingsStore settings, ThreatApi threatFactorApi, OnDeviceDetectionService detectionService, AnalyticsTracker analytics, ThreatCollector appDataStore, AppThreatFactorsUtils threatFactorCache) {
        return new ThreatFactorSyncer(gsonUtils, settings, threatFactorApi, detectionService, analytics, appDataStore, threatFactorCache);
    }

    @Override
    public ThreatFactorSyncer get() {
        // All seven providers are resolved on each call, and each call yields a distinct syncer.
        return createSyncer(this.gsonUtilsProvider.get(), this.settingsProvider.get(), this.threatFactorApiProvider.get(), this.detectionServiceProvider.get(), this.analyticsProvider.get(), this.appDataStoreProvider.get(), this.threatFactorCacheProvider.get());
    }
}
