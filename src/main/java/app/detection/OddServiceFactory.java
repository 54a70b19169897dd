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
    public OddServiceFactory(Provider<DailyTasksScheduler> arg0, Provider<SettingsStore> arg1, Provider<OnDeviceDetection> arg2, Provider<AnalyticsTracker> arg4, Provider<S3ListParser> arg5, Provider<HttpRequestSender> arg6) {
        this.settingsProvider = arg0;
        this.settingsStoreProvider = arg1;
        this.detectionProvider = arg2;
        this.analyticsProvider = arg4;
        this.threatProvider = arg5;
        this.policyProvider = arg6;
    }

    public static OddServiceFactory create(Provider<DailyTasksScheduler> arg0, Provider<SettingsStore> arg1, Provider<OnDeviceDetection> arg2, Provider<AnalyticsTracker> arg3, Provider<S3ListParser> arg4, Provider<HttpRequestSender> arg5) {
        return new OddServiceFactory(arg0, arg1, arg2, arg3, arg4, arg5);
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
