package app.detection;

import app.api3.HttpRequestSender;
import app.detection.collect.AnalyticsTracker;
import app.events.SettingsStore;
import app.s3.S3ListParser;
import com.velrino.odd.OnDeviceDetection;
import dailytask.DailyTasksScheduler;
import dagger.internal.Provider;

/**
 * Provider that builds a new OnDeviceDetectionService on every get().
 */
public final class OddServiceFactory implements Provider<OnDeviceDetectionService> {

    public final Provider<DailyTasksScheduler> settingsProvider;
    public final Provider<SettingsStore> settingsStoreProvider;
    public final Provider<OnDeviceDetection> detectionProvider;
    public final Provider<AnalyticsTracker> analyticsProvider;
    public final Provider<S3ListParser> threatProvider;

    public final Provider<HttpRequestSender> policyProvider;

    /**
     * The arguments are positional: tasks scheduler, settings store, detector, analytics, parser,
     * HTTP sender provider.
     */
    public OddServiceFactory(Provider<DailyTasksScheduler> settingsProvider, Provider<SettingsStore> settingsStoreProvider, Provider<OnDeviceDetection> detectionProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<S3ListParser> threatProvider, Provider<HttpRequestSender> policyProvider) {
        this.settingsProvider = settingsProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.detectionProvider = detectionProvider;
        this.analyticsProvider = analyticsProvider;
        this.threatProvider = threatProvider;
        this.policyProvider = policyProvider;
    }

    public static OddServiceFactory create(Provider<DailyTasksScheduler> settingsProvider, Provider<SettingsStore> settingsStoreProvider, Provider<OnDeviceDetection> detectionProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<S3ListParser> threatProvider, Provider<HttpRequestSender> policyProvider) {
        return new OddServiceFactory(settingsProvider, settingsStoreProvider, detectionProvider, analyticsProvider, threatProvider, policyProvider);
    }

    public static OnDeviceDetectionService createService(DailyTasksScheduler detectionSettings, SettingsStore settings, OnDeviceDetection detection, AnalyticsTracker analytics, S3ListParser jsonParser, javax.inject.Provider<HttpRequestSender> policyProvider) {
        return new OnDeviceDetectionService(detectionSettings, settings, detection, analytics, jsonParser, policyProvider);
    }

    @Override
    public OnDeviceDetectionService get() {
        // Five providers are resolved here. The HTTP sender provider is passed on unresolved, and
        // the service calls get() on it per request.
        return createService(this.settingsProvider.get(), this.settingsStoreProvider.get(), this.detectionProvider.get(), this.analyticsProvider.get(), this.threatProvider.get(), policyProvider);
    }
}
