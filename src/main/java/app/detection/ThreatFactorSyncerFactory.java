package app.detection;

import app.api3.ThreatApi;
import app.detection.collect.AnalyticsTracker;
import app.events.SettingsStore;
import app.threat.ThreatCollector;
import com.gallarix.core.gson.GsonUtils;
import factors.AppThreatFactorsUtils;
import yz.g_2;

/**
 * Provider that builds a new ThreatFactorSyncer on every get().
 */
public final class ThreatFactorSyncerFactory implements g_2<ThreatFactorSyncer> {

    public final g_2<GsonUtils> gsonUtilsProvider;
    public final g_2<SettingsStore> settingsProvider;
    public final g_2<ThreatApi> threatFactorApiProvider;
    public final g_2<OnDeviceDetectionService> detectionServiceProvider;
    public final g_2<AnalyticsTracker> analyticsProvider;
    public final g_2<ThreatCollector> appDataStoreProvider;

    public final g_2<AppThreatFactorsUtils> threatFactorCacheProvider;

    /**
     * The argument order follows the syncer's constructor: gson utilities first, threat factor
     * cache last.
     */
    public ThreatFactorSyncerFactory(g_2<GsonUtils> arg0, g_2<SettingsStore> arg1, g_2<ThreatApi> arg2, g_2<OnDeviceDetectionService> arg3, g_2<AnalyticsTracker> arg4, g_2<ThreatCollector> arg5, g_2<AppThreatFactorsUtils> arg6) {
        this.gsonUtilsProvider = arg0;
        this.settingsProvider = arg1;
        this.threatFactorApiProvider = arg2;
        this.detectionServiceProvider = arg3;
        this.analyticsProvider = arg4;
        this.appDataStoreProvider = arg5;
        this.threatFactorCacheProvider = arg6;
    }

    public static ThreatFactorSyncerFactory create(g_2<GsonUtils> arg0, g_2<SettingsStore> arg1, g_2<ThreatApi> arg2, g_2<OnDeviceDetectionService> arg3, g_2<AnalyticsTracker> arg4, g_2<ThreatCollector> arg5, g_2<AppThreatFactorsUtils> arg6) {
        return new ThreatFactorSyncerFactory(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    /**
     * Builds a syncer directly from resolved dependencies, for callers without providers.
     */
    public static ThreatFactorSyncer createSyncer(GsonUtils gsonUtils, SettingsStore settings, ThreatApi threatFactorApi, OnDeviceDetectionService detectionService, AnalyticsTracker analytics, ThreatCollector appDataStore, AppThreatFactorsUtils threatFactorCache) {
        ThreatFactorSyncer instance = new ThreatFactorSyncer(gsonUtils, settings, threatFactorApi, detectionService, analytics, appDataStore, threatFactorCache);
        return instance;
    }

    @Override
    public ThreatFactorSyncer get() {
        // All seven providers are resolved on each call, and each call yields a distinct syncer.
        return createSyncer(this.gsonUtilsProvider.get(), this.settingsProvider.get(), this.threatFactorApiProvider.get(), this.detectionServiceProvider.get(), this.analyticsProvider.get(), this.appDataStoreProvider.get(), this.threatFactorCacheProvider.get());
    }
}
