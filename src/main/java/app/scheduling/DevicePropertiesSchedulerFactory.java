/*
 * Dagger provider for DevicePropertiesScheduler. Each get() resolves the settings store, property
 * DAO, work scheduler and cache files from their providers and builds a new scheduler, so this
 * factory never reuses an instance.
 */
package app.scheduling;

import app.api2.PropertyDao;
import app.config.CacheFiles;
import app.events.SettingsStore;
import work.WorkScheduler;
import dagger.internal.Provider;

public final class DevicePropertiesSchedulerFactory implements Provider<DevicePropertiesScheduler> {

    public final Provider<SettingsStore> settingsProvider;
    public final Provider<PropertyDao> propertiesDaoProvider;

    public final Provider<WorkScheduler> workSchedulerProvider;
    public final Provider<CacheFiles> cacheFilesProvider;

    public DevicePropertiesSchedulerFactory(Provider<SettingsStore> settingsProvider, Provider<PropertyDao> propertiesDaoProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<CacheFiles> cacheFilesProvider) {
        this.settingsProvider = settingsProvider;
        this.propertiesDaoProvider = propertiesDaoProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.cacheFilesProvider = cacheFilesProvider;
    }

    /**
     * Only stores the four providers; nothing is resolved until get() is called.
     */
    public static DevicePropertiesSchedulerFactory create(Provider<SettingsStore> settingsProvider, Provider<PropertyDao> propertiesDaoProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<CacheFiles> cacheFilesProvider) {
        return new DevicePropertiesSchedulerFactory(settingsProvider, propertiesDaoProvider, workSchedulerProvider, cacheFilesProvider);
    }

    /**
     * Direct construction path for dependencies that are already resolved; the arguments follow
     * the scheduler constructor's order.
     */
    public static DevicePropertiesScheduler createScheduler(SettingsStore settings, PropertyDao propertiesDao, WorkScheduler workScheduler, CacheFiles cacheFiles) {
        return new DevicePropertiesScheduler(settings, propertiesDao, workScheduler, cacheFiles);
    }

    @Override
    public DevicePropertiesScheduler get() {
        // Resolution happens in field order on every call, so each scheduler gets whatever
        // instances the providers hand out at that moment.
        return createScheduler(this.settingsProvider.get(), this.propertiesDaoProvider.get(), this.workSchedulerProvider.get(), this.cacheFilesProvider.get());
    }
}
