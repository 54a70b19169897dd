package appmodule;

import app.api2.ApplicationItemDao;
import app.component.AppDatabaseManager;

/**
 * Each get() resolves AppDatabaseManager again and builds the DAO through the module. This class
 * stores no DAO.
 */
public final class ProvideApplicationItemDaoFactory implements yz.g_2<ApplicationItemDao> {
  public final HistorySection module;

  public final yz.g_2<AppDatabaseManager> databaseManagerProvider;

  public ProvideApplicationItemDaoFactory(HistorySection module, yz.g_2<AppDatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static ProvideApplicationItemDaoFactory create(HistorySection module,
      yz.g_2<AppDatabaseManager> databaseManagerProvider) {
    return new ProvideApplicationItemDaoFactory(module, databaseManagerProvider);
  }

  /**
   * Static path for callers that already hold the manager and need no factory instance.
   */
  public static ApplicationItemDao provideApplicationItemDao(HistorySection instance,
      AppDatabaseManager databaseManager) {
    return yz.f_2.e(instance.provideApplicationItemDao(databaseManager));
  }

  @Override
  public ApplicationItemDao get() {
    return provideApplicationItemDao(module, databaseManagerProvider.get());
  }
}
