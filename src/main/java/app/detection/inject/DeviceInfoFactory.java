/*
 * Provides an AppMetadataDao by taking the AppDatabaseManager from componentProvider on each get()
 * and passing it to SecurityModule.provideAppMetadataDao, which returns that manager's DAO. The
 * static provideAppMetadataDao serves callers that already hold a manager, and a null DAO is
 * turned into a NullPointerException by checkNotNullFromProvides.
 */
package app.detection.inject;

import app.component.AppDatabaseManager;
import app.device.AppMetadataDao;

/**
 * Supplies the DAO returned by getAppMetadataDao. There is no static create(), so the constructor is
 * used directly.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DeviceInfoFactory implements dagger.internal.Provider<AppMetadataDao> {
  private final SecurityModule module;

  private final dagger.internal.Provider<AppDatabaseManager> componentProvider;

  public DeviceInfoFactory(SecurityModule module, dagger.internal.Provider<AppDatabaseManager> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  @Override
  public AppMetadataDao get() {
    return provideAppMetadataDao(module, componentProvider.get());
  }

  public static AppMetadataDao provideAppMetadataDao(SecurityModule module,
      AppDatabaseManager component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAppMetadataDao(component));
  }
}
