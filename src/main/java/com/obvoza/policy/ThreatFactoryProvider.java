/*
 * Dependency-injection provider for SBMPolicyManager. It keeps four Providers and resolves them
 * only when get is called, passing the results to the static provide method. provide can also be
 * used directly with ready instances, and neither path caches the manager.
 */
package com.obvoza.policy;

import app.prefs2.AppSettings;
import app.detection.PolicyDownloadScheduler;
import app.di.api.StorageInfoManager;
import dagger.internal.Provider;

/**
 * Builds SBMPolicyManager. configProvider holds PolicyDownloadScheduler, storeProvider holds
 * SbmPolicyDownloader and riskStoreProvider holds StorageInfoManager.
 */
public final class ThreatFactoryProvider implements Provider<SBMPolicyManager> {
  public final Provider<PolicyDownloadScheduler> configProvider;

  public final Provider<AppSettings> preferencesProvider;

  public final Provider<SbmPolicyDownloader> storeProvider;

  public final Provider<StorageInfoManager> riskStoreProvider;

  public ThreatFactoryProvider(Provider<PolicyDownloadScheduler> configProvider,
                               Provider<AppSettings> preferencesProvider,
                               Provider<SbmPolicyDownloader> storeProvider,
                               Provider<StorageInfoManager> riskStoreProvider) {
    // Providers are stored without being called, so constructing this object creates none of the
    // dependencies.
    this.configProvider = configProvider;
    this.preferencesProvider = preferencesProvider;
    this.storeProvider = storeProvider;
    this.riskStoreProvider = riskStoreProvider;
  }

  public static ThreatFactoryProvider create(Provider<PolicyDownloadScheduler> configProvider,
                                             Provider<AppSettings> preferencesProvider,
                                             Provider<SbmPolicyDownloader> storeProvider,
                                             Provider<StorageInfoManager> riskStoreProvider) {
    // Mirrors the constructor parameter for parameter, so the two can be used interchangeably.
    return new ThreatFactoryProvider(configProvider, preferencesProvider, storeProvider, riskStoreProvider);
  }

  public static SBMPolicyManager provide(PolicyDownloadScheduler config,
                                         AppSettings preferences,
                                         SbmPolicyDownloader downloader,
                                         StorageInfoManager riskStore) {
    // Passes its four arguments straight to the SBMPolicyManager constructor in the same
    // positions, returning a new manager on each call.
    return new SBMPolicyManager(config, preferences, downloader, riskStore);
  }

  /**
   * Builds a new SBMPolicyManager per call, with arguments in constructor order: scheduler,
   * settings, downloader, storage info.
   */
  @Override
  public SBMPolicyManager get() {
    return provide(configProvider.get(), preferencesProvider.get(), storeProvider.get(), riskStoreProvider.get());
  }
}
