package appmodule;

import app.api2.VpnMitigationDao;
import app.component.AppDatabaseManager;

/**
 * AppDatabaseManager is the only input. The DAO returned is whatever the module method gives on
 * that particular get().
 */
public final class ProvideVpnMitigationDaoFactory implements yz.g_2<VpnMitigationDao> {
  public final HistorySection module;

  public final yz.g_2<AppDatabaseManager> databaseManagerProvider;

  public ProvideVpnMitigationDaoFactory(HistorySection module, yz.g_2<AppDatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static ProvideVpnMitigationDaoFactory create(HistorySection module,
      yz.g_2<AppDatabaseManager> databaseManagerProvider) {
    return new ProvideVpnMitigationDaoFactory(module, databaseManagerProvider);
  }

  /**
   * Takes the module explicitly, so it can run without a factory instance.
   */
  public static VpnMitigationDao provideVpnMitigationDao(HistorySection instance,
      AppDatabaseManager databaseManager) {
    return yz.f_2.e(instance.provideVpnMitigationDao(databaseManager));
  }

  @Override
  public VpnMitigationDao get() {
    return provideVpnMitigationDao(module, databaseManagerProvider.get());
  }
}
