/*
 * Dagger-style factory for AppThreatScanner that holds seven providers. Each get() resolves all of
 * them and passes the values to the static create, which constructs a new scanner. newInstance
 * only stores the providers, so no dependency is resolved until get() is called, and each get()
 * yields a separate scanner.
 */
package app.scan3;

import app.config.ThreatProcessor;
import app.detection.ThreatFactorSyncer;
import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;

import threat.store.ThreatManager;
import threat.store.ThreatResultProcessor;

import threatfactors.AppThreatFactorsUtils;

import dagger.internal.Provider;

/**
 * Builds an AppThreatScanner from seven Provider sources, one per constructor argument, in the same
 * order.
 */
public final class AppThreatScannerProvider
implements Provider<AppThreatScanner>
{
  /**
   * Because all seven provider types differ, a mix-up in the order passed to create would fail to
   * compile rather than wire the wrong collaborator.
   */
  public final Provider<NetworkMonitor> networkStatusProvider;
  public final Provider<SettingsStore> settingsProvider;
  public final Provider<ThreatProcessor> policyMatcherProvider;
  public final Provider<ThreatFactorSyncer> serverThreatFetcherProvider;
  public final Provider<AppThreatFactorsUtils> threatFactorCacheProvider;
  public final Provider<ThreatResultProcessor> threatReporterProvider;
  public final Provider<ThreatManager> threatLookupProvider;

  public AppThreatScannerProvider(Provider<NetworkMonitor> networkStatusProvider, Provider<SettingsStore> settingsProvider,
      Provider<ThreatProcessor> policyMatcherProvider, Provider<ThreatFactorSyncer> serverThreatFetcherProvider,
      Provider<AppThreatFactorsUtils> threatFactorCacheProvider, Provider<ThreatResultProcessor> threatReporterProvider,
      Provider<ThreatManager> threatLookupProvider) {
    this.networkStatusProvider = networkStatusProvider;
    this.settingsProvider = settingsProvider;
    this.policyMatcherProvider = policyMatcherProvider;
    this.serverThreatFetcherProvider = serverThreatFetcherProvider;
    this.threatFactorCacheProvider = threatFactorCacheProvider;
    this.threatReporterProvider = threatReporterProvider;
    this.threatLookupProvider = threatLookupProvider;
  }

  public static AppThreatScannerProvider newInstance(
    Provider<NetworkMonitor> networkStatusProvider, Provider<SettingsStore> settingsProvider,
    Provider<ThreatProcessor> policyMatcherProvider, Provider<ThreatFactorSyncer> serverThreatFetcherProvider,
    Provider<AppThreatFactorsUtils> threatFactorCacheProvider, Provider<ThreatResultProcessor> threatReporterProvider,
    Provider<ThreatManager> threatLookupProvider
  )
  { return new AppThreatScannerProvider(
    networkStatusProvider, settingsProvider, policyMatcherProvider, serverThreatFetcherProvider, threatFactorCacheProvider,
    threatReporterProvider, threatLookupProvider
    );
  }

  /**
   * Static constructor wrapper with no checks, so null arguments are stored as given.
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
