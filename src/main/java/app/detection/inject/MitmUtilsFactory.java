/*
 * Provides the ScanResultProvider produced by SecurityModule.provideMitmUtils, feeding it a dex
 * loader, a network monitor, a ConnectivityManager, a settings store and a device info provider
 * drawn from five providers. get() resolves all five providers on every call, even when the module
 * already holds a cached instance and uses only the dex loader's readiness. Because the module
 * falls back to NullDetector.getInstance() when loading is impossible or fails,
 * checkNotNullFromProvides receives that fallback rather than the module's own null.
 */
package app.detection.inject;

import android.net.ConnectivityManager;

import app.detection.collect.DeviceInfoProvider;
import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;
import app.settings2.EncryptedDexLoader;
import com.gallarix.common.scan.ScanResultProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MitmUtilsFactory implements dagger.internal.Provider<ScanResultProvider> {
  public final SecurityModule module;

  public final dagger.internal.Provider<EncryptedDexLoader> settingsProvider;

  public final dagger.internal.Provider<NetworkMonitor> networkConfigProvider;

  public final dagger.internal.Provider<ConnectivityManager> connectivityManagerProvider;

  public final dagger.internal.Provider<SettingsStore> eventReporterProvider;

  public final dagger.internal.Provider<DeviceInfoProvider> policyProvider;

  public MitmUtilsFactory(SecurityModule module, dagger.internal.Provider<EncryptedDexLoader> settingsProvider,
      dagger.internal.Provider<NetworkMonitor> networkConfigProvider,
      dagger.internal.Provider<ConnectivityManager> connectivityManagerProvider,
      dagger.internal.Provider<SettingsStore> eventReporterProvider,
      dagger.internal.Provider<DeviceInfoProvider> policyProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.networkConfigProvider = networkConfigProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.eventReporterProvider = eventReporterProvider;
    this.policyProvider = policyProvider;
  }

  @Override
  public ScanResultProvider get() {
    // Providers are resolved left to right before the synchronized module method runs, so an
    // exception from any of them leaves get() without touching the module's cache.
    return provideMitmUtils(module, settingsProvider.get(), networkConfigProvider.get(), connectivityManagerProvider.get(), eventReporterProvider.get(), policyProvider.get());
  }

  public static MitmUtilsFactory create(SecurityModule module,
      dagger.internal.Provider<EncryptedDexLoader> settingsProvider,
      dagger.internal.Provider<NetworkMonitor> networkConfigProvider,
      dagger.internal.Provider<ConnectivityManager> connectivityManagerProvider,
      dagger.internal.Provider<SettingsStore> eventReporterProvider,
      dagger.internal.Provider<DeviceInfoProvider> policyProvider) {
    return new MitmUtilsFactory(module, settingsProvider, networkConfigProvider, connectivityManagerProvider, eventReporterProvider, policyProvider);
  }

  public static ScanResultProvider provideMitmUtils(SecurityModule module,
      EncryptedDexLoader settings, NetworkMonitor networkConfig,
      ConnectivityManager connectivityManager, SettingsStore eventReporter,
      DeviceInfoProvider policy) {
    // The module names these parameters differently: settings is its dexLoader, networkConfig its
    // httpClient, eventReporter its security and policy its deviceInfo, which is the order
    // getInstance receives the last four in.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideMitmUtils(settings, networkConfig, connectivityManager, eventReporter, policy));
  }
}
