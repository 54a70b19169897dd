package app.registration;

import ae.cytalor.DeviceManagementInfo;

import app.crashreport.SbmCrashTracker;

import app.detection.collect.DeviceInfoProvider;

import app.core.DeviceLanguage;

import app.prefs2.AppSettings;

import device.DeviceSupport;

import gateway.SettingsStore;

import yz.g_2;

import integration.IntegrationIdManager;

import registration2.DeviceIdentifiers;

/**
 * Builds the RegistrationManager2 that SyncFactory needs. Its own SbmCrashTracker input links back
 * to that chain.
 */
public final class ServiceFactory implements g_2 {
    public final g_2<HttpFetcher> session;
    public final g_2<DeviceInfoProvider> cache;
    public final g_2<SettingsStore> client;
    public final g_2<DeviceIdentifiers> router;
    public final g_2<AppSettings> handler;
    public final g_2<SbmCrashTracker> detector;
    public final g_2<DeviceManagementInfo> tracker;
    public final g_2<IntegrationIdManager> notifier;
    public final g_2<DeviceSupport> resolver;
    public final g_2<DeviceLanguage> reporter;

    public ServiceFactory(g_2<HttpFetcher> session, g_2<DeviceInfoProvider> cache, g_2<SettingsStore> client, g_2<DeviceIdentifiers> router, g_2<AppSettings> handler, g_2<SbmCrashTracker> detector, g_2<DeviceManagementInfo> tracker, g_2<IntegrationIdManager> notifier, g_2<DeviceSupport> resolver, g_2<DeviceLanguage> reporter) {
        this.session = session;
        this.cache = cache;
        this.client = client;
        this.router = router;
        this.handler = handler;
        this.detector = detector;
        this.tracker = tracker;
        this.notifier = notifier;
        this.resolver = resolver;
        this.reporter = reporter;
    }

    @Override
    public RegistrationManager2 get() {
        // Each get() resolves all ten providers and returns a new instance. The chain
        // SbmCrashTracker, RegistrationManager, RegistrationManager2 ends only because
        // ReportingFactory leaves its RegistrationManager provider unresolved.
        return newInstance(session.get(), cache.get(), client.get(), router.get(), handler.get(), detector.get(), tracker.get(), notifier.get(), resolver.get(), reporter.get());
    }

    public static ServiceFactory create(g_2<HttpFetcher> session, g_2<DeviceInfoProvider> cache, g_2<SettingsStore> client, g_2<DeviceIdentifiers> router, g_2<AppSettings> handler, g_2<SbmCrashTracker> detector, g_2<DeviceManagementInfo> tracker, g_2<IntegrationIdManager> notifier, g_2<DeviceSupport> resolver, g_2<DeviceLanguage> reporter) {
        return new ServiceFactory(session, cache, client, router, handler, detector, tracker, notifier, resolver, reporter);
    }

    /**
     * The parameter names differ from the field names, but the positions line up one to one with
     * the providers in get().
     */
    public static RegistrationManager2 newInstance(HttpFetcher manager, DeviceInfoProvider dataProvider, SettingsStore storage, DeviceIdentifiers repository, AppSettings eventBus, SbmCrashTracker crashReporter, DeviceManagementInfo info, IntegrationIdManager integrationManager, DeviceSupport resolver, DeviceLanguage deviceLanguage) {
        return new RegistrationManager2(manager, dataProvider, storage, repository, eventBus, crashReporter, info, integrationManager, resolver, deviceLanguage);
    }
}
