/*
 * Produces a HistoryItemDao by resolving a SharedDatabaseHolder from its provider and handing it
 * to HistorySection.provideHistoryItemDao, rejecting a null result.
 */
package appmodule;

import app.factory.SharedDatabaseHolder;
import history.HistoryItemDao;

public final class ProvideHistoryItemDaoFactory implements dagger.internal.Provider<HistoryItemDao> {
  public final HistorySection module;

  /**
   * Resolved on each get(); the holder is not kept by this factory.
   */
  public final dagger.internal.Provider<SharedDatabaseHolder> databaseHolderProvider;

  public ProvideHistoryItemDaoFactory(HistorySection module, dagger.internal.Provider<SharedDatabaseHolder> databaseHolderProvider) {
    this.module = module;
    this.databaseHolderProvider = databaseHolderProvider;
  }

  public static ProvideHistoryItemDaoFactory create(HistorySection module,
      dagger.internal.Provider<SharedDatabaseHolder> databaseHolderProvider) {
    return new ProvideHistoryItemDaoFactory(module, databaseHolderProvider);
  }

  /**
   * Static form for callers that already hold the database holder. It throws NullPointerException
   * if the HistorySection method returns null.
   */
  public static HistoryItemDao provideHistoryItemDao(HistorySection instance,
      SharedDatabaseHolder databaseHolder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideHistoryItemDao(databaseHolder));
  }

  @Override
  public HistoryItemDao get() {
    // Each call repeats the holder lookup and the DAO creation.
    return provideHistoryItemDao(module, databaseHolderProvider.get());
  }
}
