package app.scheduling;

import app.api2.PropertyDao;
import app.config.CacheFiles;
import app.events.SettingsStore;
import work.WorkScheduler;
import dagger.internal.Provider;

/**
 * Provider that builds a new DevicePropertiesScheduler on every get(); no instance is kept between
 * calls.
 */
public final class DevicePropertiesSchedulerFactory implements Provider<DevicePropertiesScheduler> {

    public final Provider<SettingsStore> settingsProvider;
    public final Provider<PropertyDao> propertiesDaoProvider;

    public final Provider<WorkScheduler> workSchedulerProvider;
    public final Provider<CacheFiles> deviceInfoProvider;

    public DevicePropertiesSchedulerFactory(Provider<SettingsStore> arg0, Provider<PropertyDao> arg1, Provider<WorkScheduler> arg2, Provider<CacheFiles> arg3) {
        this.settingsProvider = arg0;
        this.propertiesDaoProvider = arg1;
        this.workSchedulerProvider = arg2;
        this.deviceInfoProvider = arg3;
    }

    public static DevicePropertiesSchedulerFactory create(Provider<SettingsStore> arg0, Provider<PropertyDao> arg1, Provider<WorkScheduler> arg2, Provider<CacheFiles> arg3) {
        return new DevicePropertiesSchedulerFactory(arg0, arg1, arg2, arg3);
    }

    /**
     * Builds a scheduler directly from resolved dependencies, for callers that hold no providers.
     */
    public static DevicePropertiesScheduler createScheduler(SettingsStore settings, PropertyDao propertiesDao, WorkScheduler workScheduler, CacheFiles deviceInfo) {
        return new DevicePropertiesScheduler(settings, propertiesDao, workScheduler, deviceInfo);
    }

    @Override
    public DevicePropertiesScheduler get() {
        // All four providers are resolved anew on each call.
        return createScheduler(this.settingsProvider.get(), this.propertiesDaoProvider.get(), this.workSchedulerProvider.get(), this.deviceInfoProvider.get());
    }
}
