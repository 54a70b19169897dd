package com.obvoza.policy;

import app.prefs2.AppSettings;
import app.detection.PolicyDownloadScheduler;
import app.di.api.StorageInfoManager;
import yz.g_2;

/**
 * Builds SbmPolicyManager. configProvider holds PolicyDownloadScheduler, storeProvider holds
 * SbmPolicyDownloader and riskStoreProvider holds StorageInfoManager.
 */
public final class ThreatFactoryProvider implements g_2<SbmPolicyManager> {
  public final g_2<PolicyDownloadScheduler> configProvider;

  public final g_2<AppSettings> preferencesProvider;

  public final g_2<SbmPolicyDownloader> storeProvider;

  public final g_2<StorageInfoManager> riskStoreProvider;

  public ThreatFactoryProvider(g_2<PolicyDownloadScheduler> configProvider,
                               g_2<AppSettings> preferencesProvider,
                               g_2<SbmPolicyDownloader> storeProvider,
                               g_2<StorageInfoManager> riskStoreProvider) {
    this.configProvider = configProvider;
    this.preferencesProvider = preferencesProvider;
    this.storeProvider = storeProvider;
    this.riskStoreProvider = riskStoreProvider;
  }

  public static ThreatFactoryProvider create(g_2<PolicyDownloadScheduler> configProvider,
                                             g_2<AppSettings> preferencesProvider,
                                             g_2<SbmPolicyDownloader> storeProvider,
                                             g_2<StorageInfoManager> riskStoreProvider) {
    return new ThreatFactoryProvider(configProvider, preferencesProvider, storeProvider, riskStoreProvider);
  }

  public static SbmPolicyManager provide(PolicyDownloadScheduler config,
                                         AppSettings preferences,
                                         SbmPolicyDownloader downloader,
                                         StorageInfoManager riskStore) {
    return new SbmPolicyManager(config, preferences, downloader, riskStore);
  }

  /**
   * Builds a new SbmPolicyManager per call, with arguments in constructor order: scheduler,
   * settings, downloader, storage info.
   */
  @Override
  public SbmPolicyManager get() {
    return provide(configProvider.get(), preferencesProvider.get(), storeProvider.get(), riskStoreProvider.get());
  }
}
