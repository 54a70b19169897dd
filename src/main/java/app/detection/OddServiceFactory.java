package app.detection;

import app.api3.HttpRequestSender;
import app.detection.collect.AnalyticsTracker;
import app.events.SettingsStore;
import app.s3.S3ListParser;
import com.velrino.odd.OnDeviceDetection;
import tasks.DailyTasksScheduler;
import yz.g_2;

/**
 * Provider that builds a new OnDeviceDetectionService on every get().
 */
public final class OddServiceFactory implements g_2<OnDeviceDetectionService> {

    public final g_2<DailyTasksScheduler> settingsProvider;
    public final g_2<SettingsStore> settingsStoreProvider;
    public final g_2<OnDeviceDetection> detectionProvider;
    public final g_2<AnalyticsTracker> analyticsProvider;
    public final g_2<S3ListParser> threatProvider;

    public final g_2<HttpRequestSender> policyProvider;

    /**
     * The arguments are positional: tasks scheduler, settings store, detector, analytics, parser,
     * HTTP sender provider.
     */
    public OddServiceFactory(g_2<DailyTasksScheduler> arg0, g_2<SettingsStore> arg1, g_2<OnDeviceDetection> arg2, g_2<AnalyticsTracker> arg4, g_2<S3ListParser> arg5, g_2<HttpRequestSender> arg6) {
        this.settingsProvider = arg0;
        this.settingsStoreProvider = arg1;
        this.detectionProvider = arg2;
        this.analyticsProvider = arg4;
        this.threatProvider = arg5;
        this.policyProvider = arg6;
    }

    public static OddServiceFactory create(g_2<DailyTasksScheduler> arg0, g_2<SettingsStore> arg1, g_2<OnDeviceDetection> arg2, g_2<AnalyticsTracker> arg3, g_2<S3ListParser> arg4, g_2<HttpRequestSender> arg5) {
        return new OddServiceFactory(arg0, arg1, arg2, arg3, arg4, arg5);
    }

    public static OnDeviceDetectionService createService(DailyTasksScheduler detectionSettings, SettingsStore settings, OnDeviceDetection detection, AnalyticsTracker analytics, S3ListParser jsonParser, o00.a_2<HttpRequestSender> policyProvider) {
        OnDeviceDetectionService instance = new OnDeviceDetectionService(detectionSettings, settings, detection, analytics, jsonParser, policyProvider);
        return instance;
    }

    @Override
    public OnDeviceDetectionService get() {
        // Five providers are resolved here. The HTTP sender provider is passed on unresolved, and
        // the service calls get() on it per request.
        return createService(this.settingsProvider.get(), this.settingsStoreProvider.get(), this.detectionProvider.get(), this.analyticsProvider.get(), this.threatProvider.get(), policyProvider);
    }
}
