/*
 * Assembles RegistrationManager2 from ten providers, including an HttpFetcher, device information
 * and identifier sources, settings stores and an SbmCrashTracker. get() resolves all ten in field
 * order and forwards them to the static newInstance, which calls the constructor. The resulting
 * RegistrationManager2 is in turn the first input of the RegistrationManager that SyncFactory
 * builds. Because the crash tracker is resolved eagerly, each get() call also obtains an
 * SbmCrashTracker.
 */
package app.registration;

import ae.cytalor.DeviceManagementInfo;

import app.crashreport.SbmCrashTracker;

import app.detection.collect.DeviceInfoProvider;

import app.core.DeviceLanguage;

import app.prefs2.AppSettings;

import device.DeviceSupport;

import gateway.SettingsStore;

import dagger.internal.Provider;

import integration.IntegrationIdManager;

import registration2.DeviceIdentifiers;

public final class ServiceFactory implements Provider {
    public final Provider<HttpFetcher> session;
    public final Provider<DeviceInfoProvider> cache;
    public final Provider<SettingsStore> client;
    public final Provider<DeviceIdentifiers> router;
    public final Provider<AppSettings> handler;
    public final Provider<SbmCrashTracker> detector;
    public final Provider<DeviceManagementInfo> tracker;
    public final Provider<IntegrationIdManager> notifier;
    public final Provider<DeviceSupport> resolver;
    /**
     * Typed DeviceLanguage; it is passed last and received by newInstance as deviceLanguage.
     */
    public final Provider<DeviceLanguage> reporter;

    public ServiceFactory(Provider<HttpFetcher> session, Provider<DeviceInfoProvider> cache, Provider<SettingsStore> client, Provider<DeviceIdentifiers> router, Provider<AppSettings> handler, Provider<SbmCrashTracker> detector, Provider<DeviceManagementInfo> tracker, Provider<IntegrationIdManager> notifier, Provider<DeviceSupport> resolver, Provider<DeviceLanguage> reporter) {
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
        // The argument order must line up with newInstance, whose parameter names differ from the
        // field names: session becomes manager, cache becomes dataProvider, client becomes
        // storage, router becomes repository, handler becomes eventBus and detector becomes
        // crashReporter.
        return newInstance(session.get(), cache.get(), client.get(), router.get(), handler.get(), detector.get(), tracker.get(), notifier.get(), resolver.get(), reporter.get());
    }

    public static ServiceFactory create(Provider<HttpFetcher> session, Provider<DeviceInfoProvider> cache, Provider<SettingsStore> client, Provider<DeviceIdentifiers> router, Provider<AppSettings> handler, Provider<SbmCrashTracker> detector, Provider<DeviceManagementInfo> tracker, Provider<IntegrationIdManager> notifier, Provider<DeviceSupport> resolver, Provider<DeviceLanguage> reporter) {
        return new ServiceFactory(session, cache, client, router, handler, detector, tracker, notifier, resolver, reporter);
    }

    /**
     * All ten parameter types differ, so the compiler rejects any reordered argument list; it is
     * the names, not the types, that can mislead.
     */
    public static RegistrationManager2 newInstance(HttpFetcher manager, DeviceInfoProvider dataProvider, SettingsStore storage, DeviceIdentifiers repository, AppSettings eventBus, SbmCrashTracker crashReporter, DeviceManagementInfo info, IntegrationIdManager integrationManager, DeviceSupport resolver, DeviceLanguage deviceLanguage) {
        return new RegistrationManager2(manager, dataProvider, storage, repository, eventBus, crashReporter, info, integrationManager, resolver, deviceLanguage);
    }
}
