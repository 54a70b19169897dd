/*
 * Builds RegistrationManager from a RegistrationManager2, device identifiers, settings, device
 * management and cross-profile helpers, a crash tracker and a WorkScheduler. get() resolves every
 * provider, including the SbmCrashTracker, and passes them to newInstance. ReportingFactory hands
 * SbmCrashTracker an unresolved RegistrationManager provider, which keeps the two from requiring
 * each other at construction time.
 */
package app.registration;

import ae.cytalor.CrossProfileAppsUtils;

import ae.cytalor.DeviceManagementInfo;

import app.crashreport.SbmCrashTracker;

import app.prefs2.AppSettings;

import dagger.internal.Provider;

import registration2.DeviceIdentifiers;

import work.WorkScheduler;

public final class SyncFactory implements Provider {
    public final Provider<RegistrationManager2> engine;
    public final Provider<DeviceIdentifiers> repository;
    public final Provider<AppSettings> eventBus;
    public final Provider<DeviceManagementInfo> config;
    public final Provider<CrossProfileAppsUtils> storage;
    public final Provider<SbmCrashTracker> monitor;
    public final Provider<WorkScheduler> logger;

    public SyncFactory(Provider<RegistrationManager2> engine, Provider<DeviceIdentifiers> repository, Provider<AppSettings> eventBus, Provider<DeviceManagementInfo> config, Provider<CrossProfileAppsUtils> storage, Provider<SbmCrashTracker> monitor, Provider<WorkScheduler> logger) {
        this.engine = engine;
        this.repository = repository;
        this.eventBus = eventBus;
        this.config = config;
        this.storage = storage;
        this.monitor = monitor;
        this.logger = logger;
    }

    @Override
    public RegistrationManager get() {
        // Resolving monitor here works because building the crash tracker does not resolve
        // RegistrationManager. When both are wired through these factories, resolving it there as
        // well would make the two get() calls recurse into each other.
        return newInstance(engine.get(), repository.get(), eventBus.get(), config.get(), storage.get(), monitor.get(), logger.get());
    }

    public static SyncFactory create(Provider<RegistrationManager2> engine, Provider<DeviceIdentifiers> repository, Provider<AppSettings> eventBus, Provider<DeviceManagementInfo> config, Provider<CrossProfileAppsUtils> storage, Provider<SbmCrashTracker> monitor, Provider<WorkScheduler> logger) {
        return new SyncFactory(engine, repository, eventBus, config, storage, monitor, logger);
    }

    /**
     * deviceSync and subscriptionAutomation receive the storage and monitor fields; only argument
     * position links them.
     */
    public static RegistrationManager newInstance(RegistrationManager2 engine, DeviceIdentifiers repository, AppSettings eventBus, DeviceManagementInfo config, CrossProfileAppsUtils deviceSync, SbmCrashTracker subscriptionAutomation, WorkScheduler logger) {
        return new RegistrationManager(engine, repository, eventBus, config, deviceSync, subscriptionAutomation, logger);
    }
}
