package app.registration;

import ae.cytalor.CrossProfileAppsUtils;

import ae.cytalor.DeviceManagementInfo;

import app.crashreport.SbmCrashTracker;

import app.prefs2.AppSettings;

import yz.g_2;

import registration2.DeviceIdentifiers;

import work.WorkScheduler;

/**
 * Builds a RegistrationManager from a RegistrationManager2 and an SbmCrashTracker, both resolved
 * eagerly in get().
 */
public final class SyncFactory implements g_2 {
    public final g_2<RegistrationManager2> engine;
    public final g_2<DeviceIdentifiers> repository;
    public final g_2<AppSettings> eventBus;
    public final g_2<DeviceManagementInfo> config;
    public final g_2<CrossProfileAppsUtils> storage;
    public final g_2<SbmCrashTracker> monitor;
    public final g_2<WorkScheduler> logger;

    public SyncFactory(g_2<RegistrationManager2> engine, g_2<DeviceIdentifiers> repository, g_2<AppSettings> eventBus, g_2<DeviceManagementInfo> config, g_2<CrossProfileAppsUtils> storage, g_2<SbmCrashTracker> monitor, g_2<WorkScheduler> logger) {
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
        // monitor.get() builds an SbmCrashTracker, which ReportingFactory gives a
        // RegistrationManager provider without resolving it. That deferral lets this call finish
        // without coming back here.
        return newInstance(engine.get(), repository.get(), eventBus.get(), config.get(), storage.get(), monitor.get(), logger.get());
    }

    public static SyncFactory create(g_2<RegistrationManager2> engine, g_2<DeviceIdentifiers> repository, g_2<AppSettings> eventBus, g_2<DeviceManagementInfo> config, g_2<CrossProfileAppsUtils> storage, g_2<SbmCrashTracker> monitor, g_2<WorkScheduler> logger) {
        return new SyncFactory(engine, repository, eventBus, config, storage, monitor, logger);
    }

    /**
     * The arguments pass straight into the constructor in the same order.
     */
    public static RegistrationManager newInstance(RegistrationManager2 engine, DeviceIdentifiers repository, AppSettings eventBus, DeviceManagementInfo config, CrossProfileAppsUtils deviceSync, SbmCrashTracker subscriptionAutomation, WorkScheduler logger) {
        return new RegistrationManager(engine, repository, eventBus, config, deviceSync, subscriptionAutomation, logger);
    }
}
