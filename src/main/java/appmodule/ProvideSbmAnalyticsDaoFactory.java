/*
 * Produces an SbmAnalyticsDao by resolving an SbmDatabaseHolder from its provider and handing it
 * to HistorySection.provideSbmAnalyticsDao, rejecting a null result.
 */
package appmodule;

import analytics.SbmAnalyticsDao;
import app.factory.SbmDatabaseHolder;

public final class ProvideSbmAnalyticsDaoFactory implements dagger.internal.Provider<SbmAnalyticsDao> {
  public final HistorySection module;

  /**
   * Resolved on every get(); this is a different holder type from the SharedDatabaseHolder used
   * for history items.
   */
  public final dagger.internal.Provider<SbmDatabaseHolder> databaseHolderProvider;

  public ProvideSbmAnalyticsDaoFactory(HistorySection module, dagger.internal.Provider<SbmDatabaseHolder> databaseHolderProvider) {
    this.module = module;
    this.databaseHolderProvider = databaseHolderProvider;
  }

  public static ProvideSbmAnalyticsDaoFactory create(HistorySection module,
      dagger.internal.Provider<SbmDatabaseHolder> databaseHolderProvider) {
    return new ProvideSbmAnalyticsDaoFactory(module, databaseHolderProvider);
  }

  /**
   * Static form for callers that already have the holder. A null DAO causes a
   * NullPointerException.
   */
  public static SbmAnalyticsDao provideSbmAnalyticsDao(HistorySection instance,
      SbmDatabaseHolder databaseHolder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSbmAnalyticsDao(databaseHolder));
  }

  @Override
  public SbmAnalyticsDao get() {
    // The holder lookup and the DAO creation run again on each call.
    return provideSbmAnalyticsDao(module, databaseHolderProvider.get());
  }
}
