/*
 * Produces a VpnMitigationDao by resolving an AppDatabaseManager from its provider and handing it
 * to HistorySection.provideVpnMitigationDao, with a null result rejected.
 */
package appmodule;

import app.api2.VpnMitigationDao;
import app.component.AppDatabaseManager;

public final class ProvideVpnMitigationDaoFactory implements dagger.internal.Provider<VpnMitigationDao> {
  public final HistorySection module;

  /**
   * Queried afresh on each get(); the factory keeps no manager of its own.
   */
  public final dagger.internal.Provider<AppDatabaseManager> databaseManagerProvider;

  public ProvideVpnMitigationDaoFactory(HistorySection module, dagger.internal.Provider<AppDatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static ProvideVpnMitigationDaoFactory create(HistorySection module,
      dagger.internal.Provider<AppDatabaseManager> databaseManagerProvider) {
    return new ProvideVpnMitigationDaoFactory(module, databaseManagerProvider);
  }

  /**
   * Static and stateless. A null DAO from HistorySection becomes a NullPointerException here.
   */
  public static VpnMitigationDao provideVpnMitigationDao(HistorySection instance,
      AppDatabaseManager databaseManager) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideVpnMitigationDao(databaseManager));
  }

  @Override
  public VpnMitigationDao get() {
    // Every call resolves the manager and delegates again, with no caching in this class.
    return provideVpnMitigationDao(module, databaseManagerProvider.get());
  }
}
