package appmodule;

import app.factory.SharedDatabaseHolder;
import history.HistoryItemDao;

/**
 * Uses SharedDatabaseHolder, unlike the SBM analytics DAO, which reads from SbmDatabaseHolder.
 * Changing the holder type moves the history DAO to a different database.
 */
public final class ProvideHistoryItemDaoFactory implements yz.g_2<HistoryItemDao> {
  public final HistorySection module;

  public final yz.g_2<SharedDatabaseHolder> databaseHolderProvider;

  public ProvideHistoryItemDaoFactory(HistorySection module, yz.g_2<SharedDatabaseHolder> databaseHolderProvider) {
    this.module = module;
    this.databaseHolderProvider = databaseHolderProvider;
  }

  public static ProvideHistoryItemDaoFactory create(HistorySection module,
      yz.g_2<SharedDatabaseHolder> databaseHolderProvider) {
    return new ProvideHistoryItemDaoFactory(module, databaseHolderProvider);
  }

  public static HistoryItemDao provideHistoryItemDao(HistorySection instance,
      SharedDatabaseHolder databaseHolder) {
    return yz.f_2.e(instance.provideHistoryItemDao(databaseHolder));
  }

  @Override
  public HistoryItemDao get() {
    return provideHistoryItemDao(module, databaseHolderProvider.get());
  }
}
