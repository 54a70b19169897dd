/*
 * Dagger provider for OnDeviceDetectionService. Each get() resolves the daily task scheduler,
 * settings store, detection engine, analytics tracker and list parser from their providers. It
 * passes the HTTP sender provider through unresolved and constructs a new service, so nothing is
 * cached at this level.
 */
package app.detection;

import app.api3.HttpRequestSender;
import app.detection.collect.AnalyticsTracker;
import app.events.SettingsStore;
import app.s3.S3ListParser;
import com.velrino.odd.OnDeviceDetection;
import dailytask.DailyTasksScheduler;
import dagger.internal.Provider;

public final class OddServiceFactory implements Provider<OnDeviceDetectionService> {

    public final Provider<DailyTasksScheduler> dailyTasksSchedulerProvider;
    public final Provider<SettingsStore> settingsStoreProvider;
    public final Provider<OnDeviceDetection> detectionProvider;
    public final Provider<AnalyticsTracker> analyticsProvider;
    public final Provider<S3ListParser> s3ListParserProvider;

    public final Provider<HttpRequestSender> httpRequestSenderProvider;

    public OddServiceFactory(Provider<DailyTasksScheduler> dailyTasksSchedulerProvider, Provider<SettingsStore> settingsStoreProvider, Provider<OnDeviceDetection> detectionProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<S3ListParser> s3ListParserProvider, Provider<HttpRequestSender> httpRequestSenderProvider) {
        this.dailyTasksSchedulerProvider = dailyTasksSchedulerProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.detectionProvider = detectionProvider;
        this.analyticsProvider = analyticsProvider;
        this.s3ListParserProvider = s3ListParserProvider;
        this.httpRequestSenderProvider = httpRequestSenderProvider;
    }

    /**
     * Only stores the providers; nothing is resolved until get() is called.
     */
    public static OddServiceFactory create(Provider<DailyTasksScheduler> dailyTasksSchedulerProvider, Provider<SettingsStore> settingsStoreProvider, Provider<OnDeviceDetection> detectionProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<S3ListParser> s3ListParserProvider, Provider<HttpRequestSender> httpRequestSenderProvider) {
        return new OddServiceFactory(dailyTasksSchedulerProvider, settingsStoreProvider, detectionProvider, analyticsProvider, s3ListParserProvider, httpRequestSenderProvider);
    }

    /**
     * Takes the HTTP sender as a provider, so the service resolves it at each network request
     * rather than at construction.
     */
    public static OnDeviceDetectionService createService(DailyTasksScheduler dailyTasksScheduler, SettingsStore settings, OnDeviceDetection detection, AnalyticsTracker analytics, S3ListParser jsonParser, javax.inject.Provider<HttpRequestSender> httpRequestSenderProvider) {
        return new OnDeviceDetectionService(dailyTasksScheduler, settings, detection, analytics, jsonParser, httpRequestSenderProvider);
    }

    @Override
    public OnDeviceDetectionService get() {
        // The HTTP provider field is handed over where a javax.inject.Provider is expected, so the
        // service calls get() on it per request. The other five dependencies are resolved here,
        // once per service.
        return createService(this.dailyTasksSchedulerProvider.get(), this.settingsStoreProvider.get(), this.detectionProvider.get(), this.analyticsProvider.get(), this.s3ListParserProvider.get(), httpRequestSenderProvider);
    }
}
