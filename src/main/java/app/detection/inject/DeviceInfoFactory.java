package app.detection.inject;

import app.component.AppDatabaseManager;
import app.device.AppMetadataDao;

/**
 * Supplies the DAO returned by getSessionDao. There is no static create(), so the constructor is
 * used directly.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DeviceInfoFactory implements yz.g_2<AppMetadataDao> {
  private final SecurityModule module;

  private final yz.g_2<AppDatabaseManager> componentProvider;

  public DeviceInfoFactory(SecurityModule module, yz.g_2<AppDatabaseManager> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  @Override
  public AppMetadataDao get() {
    return provideDeviceInfo(module, componentProvider.get());
  }

  public static AppMetadataDao provideDeviceInfo(SecurityModule module,
      AppDatabaseManager component) {
    return yz.f_2.e(module.provideDeviceInfo(component));
  }
}
