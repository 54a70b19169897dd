/*
 * Provides a WifiNetworkDao: get() pulls the AppDatabaseManager from componentProvider and passes
 * it to SecurityModule.provideWifiNetworkDao, which returns getWifiNetworkDao() from that manager.
 * create() only wraps the constructor, and the static provideWifiNetworkDao is the shared path
 * behind get(), ending in checkNotNullFromProvides so that a null DAO fails with a
 * NullPointerException.
 */
package app.detection.inject;

import app.api2.WifiNetworkDao;
import app.component.AppDatabaseManager;

/**
 * Supplies the WifiNetworkDao returned by getWifiNetworkDao. The database manager is resolved again on
 * every get().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class InterceptorFactory implements dagger.internal.Provider<WifiNetworkDao> {
  public final SecurityModule module;

  public final dagger.internal.Provider<AppDatabaseManager> componentProvider;

  public InterceptorFactory(SecurityModule module, dagger.internal.Provider<AppDatabaseManager> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  @Override
  public WifiNetworkDao get() {
    return provideWifiNetworkDao(module, componentProvider.get());
  }

  public static InterceptorFactory create(SecurityModule module,
      dagger.internal.Provider<AppDatabaseManager> componentProvider) {
    return new InterceptorFactory(module, componentProvider);
  }

  public static WifiNetworkDao provideWifiNetworkDao(SecurityModule module, AppDatabaseManager component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideWifiNetworkDao(component));
  }
}
