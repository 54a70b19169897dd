/*
 * Obtains an AppChangeDao for Dagger by fetching the AppDatabaseManager from componentProvider and
 * passing it to SecurityModule.provideAppChangeDao, which asks that manager for the DAO. Both
 * get() and the static provideAppChangeDao end in Preconditions.checkNotNullFromProvides, so a
 * null DAO becomes a NullPointerException instead of a null result, and create() only wraps the
 * constructor.
 */
package app.detection.inject;

import app.api2.AppChangeDao;
import app.component.AppDatabaseManager;

/**
 * Supplies the AppChangeDao returned by getAppChangeDao. The database manager is resolved again on
 * every get().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ApiClientFactory implements dagger.internal.Provider<AppChangeDao> {
  public final SecurityModule module;

  public final dagger.internal.Provider<AppDatabaseManager> componentProvider;

  public ApiClientFactory(SecurityModule module, dagger.internal.Provider<AppDatabaseManager> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  @Override
  public AppChangeDao get() {
    return provideAppChangeDao(module, componentProvider.get());
  }

  public static ApiClientFactory create(SecurityModule module,
      dagger.internal.Provider<AppDatabaseManager> componentProvider) {
    return new ApiClientFactory(module, componentProvider);
  }

  public static AppChangeDao provideAppChangeDao(SecurityModule module, AppDatabaseManager component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAppChangeDao(component));
  }
}
