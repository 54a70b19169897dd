package app.detection.inject;

import app.api2.AppChangeDao;
import app.component.AppDatabaseManager;

/**
 * Supplies the AppChangeDao returned by getNetworkDao. The database manager is resolved again on
 * every get().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ApiClientFactory implements yz.g_2<AppChangeDao> {
  public final SecurityModule module;

  public final yz.g_2<AppDatabaseManager> componentProvider;

  public ApiClientFactory(SecurityModule module, yz.g_2<AppDatabaseManager> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  @Override
  public AppChangeDao get() {
    return provideApiClient(module, componentProvider.get());
  }

  public static ApiClientFactory create(SecurityModule module,
      yz.g_2<AppDatabaseManager> componentProvider) {
    return new ApiClientFactory(module, componentProvider);
  }

  public static AppChangeDao provideApiClient(SecurityModule module, AppDatabaseManager component) {
    return yz.f_2.e(module.provideApiClient(component));
  }
}
