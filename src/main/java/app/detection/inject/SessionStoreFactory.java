/*
 * Provides a PropertyDao: each get() takes the AppDatabaseManager from componentProvider and hands
 * it to SecurityModule.providePropertyDao, which returns that manager's DAO. The static
 * providePropertyDao lets callers that already hold a manager skip the provider, and both routes
 * end in checkNotNullFromProvides, which throws a NullPointerException if the DAO is null.
 */
package app.detection.inject;

import app.api2.PropertyDao;
import app.component.AppDatabaseManager;

/**
 * Supplies the PropertyDao returned by getPropertyDao. The database manager is resolved again on
 * every get().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SessionStoreFactory implements dagger.internal.Provider<PropertyDao> {
  public final SecurityModule module;

  public final dagger.internal.Provider<AppDatabaseManager> componentProvider;

  public SessionStoreFactory(SecurityModule module,
      dagger.internal.Provider<AppDatabaseManager> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  @Override
  public PropertyDao get() {
    return providePropertyDao(module, componentProvider.get());
  }

  public static SessionStoreFactory create(SecurityModule module,
      dagger.internal.Provider<AppDatabaseManager> componentProvider) {
    return new SessionStoreFactory(module, componentProvider);
  }

  public static PropertyDao providePropertyDao(SecurityModule module,
      AppDatabaseManager component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePropertyDao(component));
  }
}
