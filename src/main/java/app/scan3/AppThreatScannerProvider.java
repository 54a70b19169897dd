package app.scan3;

import app.config.ThreatProcessor;
import app.detection.ThreatFactorSyncer;
import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;

import threat.store.ThreatManager;
import threat.store.ThreatResultProcessor;

import threatfactors.AppThreatFactorsUtils;

import yz.g_2;

/**
 * Builds an AppThreatScanner from seven g_2 sources, one per constructor argument, in the same
 * order.
 */
public final class AppThreatScannerProvider
implements g_2<AppThreatScanner>
{
  public final g_2<NetworkMonitor> networkStatusProvider;
  public final g_2<SettingsStore> settingsProvider;
  public final g_2<ThreatProcessor> policyMatcherProvider;
  public final g_2<ThreatFactorSyncer> serverThreatFetcherProvider;
  public final g_2<AppThreatFactorsUtils> threatFactorCacheProvider;
  public final g_2<ThreatResultProcessor> threatReporterProvider;
  public final g_2<ThreatManager> threatLookupProvider;

  public AppThreatScannerProvider(g_2<NetworkMonitor> networkStatusProvider, g_2<SettingsStore> settingsProvider,
      g_2<ThreatProcessor> policyMatcherProvider, g_2<ThreatFactorSyncer> serverThreatFetcherProvider,
      g_2<AppThreatFactorsUtils> threatFactorCacheProvider, g_2<ThreatResultProcessor> threatReporterProvider,
      g_2<ThreatManager> threatLookupProvider) {
    this.networkStatusProvider = networkStatusProvider;
    this.settingsProvider = settingsProvider;
    this.policyMatcherProvider = policyMatcherProvider;
    this.serverThreatFetcherProvider = serverThreatFetcherProvider;
    this.threatFactorCacheProvider = threatFactorCacheProvider;
    this.threatReporterProvider = threatReporterProvider;
    this.threatLookupProvider = threatLookupProvider;
  }

  public static AppThreatScannerProvider newInstance(
    g_2<NetworkMonitor> networkStatusProvider, g_2<SettingsStore> settingsProvider,
    g_2<ThreatProcessor> policyMatcherProvider, g_2<ThreatFactorSyncer> serverThreatFetcherProvider,
    g_2<AppThreatFactorsUtils> threatFactorCacheProvider, g_2<ThreatResultProcessor> threatReporterProvider,
    g_2<ThreatManager> threatLookupProvider
  )
  { return new AppThreatScannerProvider(
    networkStatusProvider, settingsProvider, policyMatcherProvider, serverThreatFetcherProvider, threatFactorCacheProvider,
    threatReporterProvider, threatLookupProvider
    );
  }

  /**
   * Static, so a caller already holding the dependencies can build a scanner without the sources.
   */
  public static AppThreatScanner create(
    NetworkMonitor networkStatus, SettingsStore settings, ThreatProcessor policyMatcher,
    ThreatFactorSyncer serverThreatFetcher, AppThreatFactorsUtils threatFactorCache, ThreatResultProcessor threatReporter,
    ThreatManager threatLookup
  )
  { return new AppThreatScanner(
    networkStatus, settings, policyMatcher, serverThreatFetcher, threatFactorCache, threatReporter, threatLookup
    );
  }

  @Override
  public AppThreatScanner get() {
    return create(
      networkStatusProvider.get(), settingsProvider.get(), policyMatcherProvider.get(), serverThreatFetcherProvider.get(),
      threatFactorCacheProvider.get(), threatReporterProvider.get(), threatLookupProvider.get()
    );
  }
}
