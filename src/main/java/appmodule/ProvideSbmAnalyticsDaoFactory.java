package appmodule;

import analytics.SbmAnalyticsDao;
import app.factory.SbmDatabaseHolder;

/**
 * Reads from SbmDatabaseHolder, not the shared or app database holders used by the other DAO
 * factories. Swapping the holder type changes which database backs this DAO.
 */
public final class ProvideSbmAnalyticsDaoFactory implements yz.g_2<SbmAnalyticsDao> {
  public final HistorySection module;

  public final yz.g_2<SbmDatabaseHolder> databaseHolderProvider;

  public ProvideSbmAnalyticsDaoFactory(HistorySection module, yz.g_2<SbmDatabaseHolder> databaseHolderProvider) {
    this.module = module;
    this.databaseHolderProvider = databaseHolderProvider;
  }

  public static ProvideSbmAnalyticsDaoFactory create(HistorySection module,
      yz.g_2<SbmDatabaseHolder> databaseHolderProvider) {
    return new ProvideSbmAnalyticsDaoFactory(module, databaseHolderProvider);
  }

  public static SbmAnalyticsDao provideSbmAnalyticsDao(HistorySection instance,
      SbmDatabaseHolder databaseHolder) {
    return yz.f_2.e(instance.provideSbmAnalyticsDao(databaseHolder));
  }

  @Override
  public SbmAnalyticsDao get() {
    return provideSbmAnalyticsDao(module, databaseHolderProvider.get());
  }
}
