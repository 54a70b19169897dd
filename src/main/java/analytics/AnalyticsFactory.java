/*
 * Builds an SBMAnalyticsRecorder for dependency injection from four providers: the metadata
 * factory, the Gson helper, SbmAnalyticsDao and app settings. create only stores the providers.
 * Each get call pulls one value from every provider and hands them to newInstance, which calls the
 * recorder constructor, so every get returns a new recorder.
 */
package analytics;

import app.prefs2.AppSettings;

import com.obvoza.common.utils.analytics.AnalyticsMetadataFactory;
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder;

import com.gallarix.core.gson.GsonUtils;

import dagger.internal.Provider;

public final class AnalyticsFactory implements Provider {
    public final Provider<AnalyticsMetadataFactory> reporterProvider;
    public final Provider<GsonUtils> gsonProvider;
    public final Provider<SbmAnalyticsDao> resourcesProvider;
    public final Provider<AppSettings> settingsProvider;

    public AnalyticsFactory(Provider<AnalyticsMetadataFactory> reporterProvider, Provider<GsonUtils> gsonProvider,
                            Provider<SbmAnalyticsDao> resourcesProvider, Provider<AppSettings> settingsProvider) {
        this.reporterProvider = reporterProvider;
        this.gsonProvider = gsonProvider;
        this.resourcesProvider = resourcesProvider;
        this.settingsProvider = settingsProvider;
    }

    public static AnalyticsFactory create(Provider<AnalyticsMetadataFactory> reporterProvider,
                                          Provider<GsonUtils> gsonProvider,
                                          Provider<SbmAnalyticsDao> resourcesProvider,
                                          Provider<AppSettings> settingsProvider) {
        return new AnalyticsFactory(reporterProvider, gsonProvider, resourcesProvider, settingsProvider);
    }

    /**
     * Static path for callers that already hold the four dependencies. The arguments go straight
     * to the SBMAnalyticsRecorder constructor, so their order must match it.
     */
    public static SBMAnalyticsRecorder newInstance(AnalyticsMetadataFactory reporter, GsonUtils gson,
                                                   SbmAnalyticsDao sbmAnalyticsDao, AppSettings prefs) {
        return new SBMAnalyticsRecorder(reporter, gson, sbmAnalyticsDao, prefs);
    }

    /**
     * Providers are resolved here in parameter order at call time, not when the factory is
     * created, so a provider that fails surfaces on this call.
     */
    @Override
    public SBMAnalyticsRecorder get() {
        return newInstance(reporterProvider.get(), gsonProvider.get(), resourcesProvider.get(), settingsProvider.get());
    }
}
