/*
 * Produces ReputationCache objects for Dagger from a StorageScanningCacheDao, an AppSettings and a
 * NetworkMonitor supplied by providers. get() fetches one of each in field order and passes them
 * to newInstance, which calls the constructor. create() only stores the providers.
 */
package app.scanning;

import app.detection.collect.NetworkMonitor;
import app.prefs2.AppSettings;
import dagger.internal.Provider;

/**
 * Builds a new ReputationCache on every get(); this class caches nothing.
 */
public final class AnalysisFactory implements Provider {

  public final Provider<StorageScanningCacheDao> daoProvider;

  public final Provider<AppSettings> settingsProvider;

  public final Provider<NetworkMonitor> engineProvider;

  public AnalysisFactory(final Provider<StorageScanningCacheDao> provider, final Provider<AppSettings> provider2, final Provider<NetworkMonitor> provider3) {
    daoProvider = provider;
    settingsProvider = provider2;
    engineProvider = provider3;
  }

  @Override
  public ReputationCache get() {
    return newInstance(daoProvider.get(), settingsProvider.get(), engineProvider.get());
  }

  public static AnalysisFactory create(final Provider<StorageScanningCacheDao> provider, final Provider<AppSettings> provider2,
      final Provider<NetworkMonitor> provider3) {
    return new AnalysisFactory(provider, provider2, provider3);
  }

  /**
   * The argument order is dao, settings, monitor, as in the constructor; the parameter named
   * analyzer is the AppSettings.
   */
  public static ReputationCache newInstance(final StorageScanningCacheDao dao, final AppSettings analyzer, final NetworkMonitor engine) {
    return new ReputationCache(dao, analyzer, engine);
  }

}
