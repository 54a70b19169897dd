/*
 * Produces an ApplicationItemDao by resolving an AppDatabaseManager from its provider and passing
 * it to HistorySection.provideApplicationItemDao, with a null result rejected.
 */
package appmodule;

import app.api2.ApplicationItemDao;
import app.component.AppDatabaseManager;

public final class ProvideApplicationItemDaoFactory implements dagger.internal.Provider<ApplicationItemDao> {
  public final HistorySection module;

  /**
   * Resolved again on each get(); this factory never holds a database manager itself.
   */
  public final dagger.internal.Provider<AppDatabaseManager> databaseManagerProvider;

  public ProvideApplicationItemDaoFactory(HistorySection module, dagger.internal.Provider<AppDatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static ProvideApplicationItemDaoFactory create(HistorySection module,
      dagger.internal.Provider<AppDatabaseManager> databaseManagerProvider) {
    return new ProvideApplicationItemDaoFactory(module, databaseManagerProvider);
  }

  /**
   * Usable without an instance. It throws NullPointerException if the HistorySection method
   * returns null instead of a DAO.
   */
  public static ApplicationItemDao provideApplicationItemDao(HistorySection instance,
      AppDatabaseManager databaseManager) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideApplicationItemDao(databaseManager));
  }

  @Override
  public ApplicationItemDao get() {
    // Every call repeats both the database-manager lookup and the DAO creation; any reuse has to
    // come from the providers or HistorySection.
    return provideApplicationItemDao(module, databaseManagerProvider.get());
  }
}
