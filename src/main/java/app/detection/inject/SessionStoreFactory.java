package app.detection.inject;

import app.api2.PropertyDao;
import app.component.AppDatabaseManager;

/**
 * Supplies the PropertyDao returned by getReportDao. The database manager is resolved again on
 * every get().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SessionStoreFactory implements yz.g_2<PropertyDao> {
  public final SecurityModule module;

  public final yz.g_2<AppDatabaseManager> componentProvider;

  public SessionStoreFactory(SecurityModule module,
      yz.g_2<AppDatabaseManager> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  @Override
  public PropertyDao get() {
    return provideSessionStore(module, componentProvider.get());
  }

  public static SessionStoreFactory create(SecurityModule module,
      yz.g_2<AppDatabaseManager> componentProvider) {
    return new SessionStoreFactory(module, componentProvider);
  }

  public static PropertyDao provideSessionStore(SecurityModule module,
      AppDatabaseManager component) {
    return yz.f_2.e(module.provideSessionStore(component));
  }
}
