/*
 * Produces a ThreatFactorDescriptionDao by resolving an AppDatabaseManager from its provider and
 * passing it to HistorySection.provideThreatFactorDescriptionDao, rejecting a null result.
 */
package appmodule;

import app.api2.ThreatFactorDescriptionDao;
import app.component.AppDatabaseManager;

public final class ProvideThreatFactorDescriptionDaoFactory implements dagger.internal.Provider<ThreatFactorDescriptionDao> {
  public final HistorySection module;

  /**
   * Resolved on every get(). The same AppDatabaseManager type also feeds the application-item and
   * VPN-mitigation DAO factories, each through its own provider.
   */
  public final dagger.internal.Provider<AppDatabaseManager> databaseManagerProvider;

  public ProvideThreatFactorDescriptionDaoFactory(HistorySection module, dagger.internal.Provider<AppDatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static ProvideThreatFactorDescriptionDaoFactory create(HistorySection module,
      dagger.internal.Provider<AppDatabaseManager> databaseManagerProvider) {
    return new ProvideThreatFactorDescriptionDaoFactory(module, databaseManagerProvider);
  }

  /**
   * Static form that needs no factory instance. It throws NullPointerException if the
   * HistorySection method returns null.
   */
  public static ThreatFactorDescriptionDao provideThreatFactorDescriptionDao(HistorySection instance,
      AppDatabaseManager databaseManager) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideThreatFactorDescriptionDao(databaseManager));
  }

  @Override
  public ThreatFactorDescriptionDao get() {
    // Each call repeats the manager lookup and the DAO creation; any sharing of instances depends
    // on the provider and HistorySection.
    return provideThreatFactorDescriptionDao(module, databaseManagerProvider.get());
  }
}
