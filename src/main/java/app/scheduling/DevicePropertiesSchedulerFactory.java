package app.scheduling;

import app.api2.PropertyDao;
import app.config.CacheFiles;
import app.events.SettingsStore;
import work.WorkScheduler;
import yz.g_2;

/**
 * Provider that builds a new DevicePropertiesScheduler on every get(); no instance is kept between
 * calls.
 */
public final class DevicePropertiesSchedulerFactory implements g_2<DevicePropertiesScheduler> {

    public final g_2<SettingsStore> settingsProvider;
    public final g_2<PropertyDao> propertiesDaoProvider;

    public final g_2<WorkScheduler> workSchedulerProvider;
    public final g_2<CacheFiles> deviceInfoProvider;

    public DevicePropertiesSchedulerFactory(g_2<SettingsStore> arg0, g_2<PropertyDao> arg1, g_2<WorkScheduler> arg2, g_2<CacheFiles> arg3) {
        this.settingsProvider = arg0;
        this.propertiesDaoProvider = arg1;
        this.workSchedulerProvider = arg2;
        this.deviceInfoProvider = arg3;
    }

    public static DevicePropertiesSchedulerFactory create(g_2<SettingsStore> arg0, g_2<PropertyDao> arg1, g_2<WorkScheduler> arg2, g_2<CacheFiles> arg3) {
        return new DevicePropertiesSchedulerFactory(arg0, arg1, arg2, arg3);
    }

    /**
     * Builds a scheduler directly from resolved dependencies, for callers that hold no providers.
     */
    public static DevicePropertiesScheduler createScheduler(SettingsStore settings, PropertyDao propertiesDao, WorkScheduler workScheduler, CacheFiles deviceInfo) {
        DevicePropertiesScheduler instance = new DevicePropertiesScheduler(settings, propertiesDao, workScheduler, deviceInfo);
        return instance;
    }

    @Override
    public DevicePropertiesScheduler get() {
        // All four providers are resolved anew on each call.
        return createScheduler(this.settingsProvider.get(), this.propertiesDaoProvider.get(), this.workSchedulerProvider.get(), this.deviceInfoProvider.get());
    }
}
