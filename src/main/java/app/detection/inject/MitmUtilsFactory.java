package app.detection.inject;

import android.net.ConnectivityManager;

import app.detection.collect.DeviceInfoProvider;
import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;
import app.settings2.EncryptedDexLoader;
import com.gallarix.common.scan.ScanResultProvider;

/**
 * settingsProvider supplies the EncryptedDexLoader and policyProvider supplies the
 * DeviceInfoProvider. All five providers are resolved on every get(), even when the module ends up
 * returning its cached instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MitmUtilsFactory implements yz.g_2<ScanResultProvider> {
  public final SecurityModule module;

  public final yz.g_2<EncryptedDexLoader> settingsProvider;

  public final yz.g_2<NetworkMonitor> networkConfigProvider;

  public final yz.g_2<ConnectivityManager> connectivityManagerProvider;

  public final yz.g_2<SettingsStore> eventReporterProvider;

  public final yz.g_2<DeviceInfoProvider> policyProvider;

  public MitmUtilsFactory(SecurityModule module, yz.g_2<EncryptedDexLoader> settingsProvider,
      yz.g_2<NetworkMonitor> networkConfigProvider,
      yz.g_2<ConnectivityManager> connectivityManagerProvider,
      yz.g_2<SettingsStore> eventReporterProvider,
      yz.g_2<DeviceInfoProvider> policyProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.networkConfigProvider = networkConfigProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.eventReporterProvider = eventReporterProvider;
    this.policyProvider = policyProvider;
  }

  @Override
  public ScanResultProvider get() {
    return provideMitmUtils(module, settingsProvider.get(), networkConfigProvider.get(), connectivityManagerProvider.get(), eventReporterProvider.get(), policyProvider.get());
  }

  public static MitmUtilsFactory create(SecurityModule module,
      yz.g_2<EncryptedDexLoader> settingsProvider,
      yz.g_2<NetworkMonitor> networkConfigProvider,
      yz.g_2<ConnectivityManager> connectivityManagerProvider,
      yz.g_2<SettingsStore> eventReporterProvider,
      yz.g_2<DeviceInfoProvider> policyProvider) {
    return new MitmUtilsFactory(module, settingsProvider, networkConfigProvider, connectivityManagerProvider, eventReporterProvider, policyProvider);
  }

  // Argument order must match SecurityModule.provideMitmUtils: loader, network monitor,
  // connectivity manager, settings store, device info. The module never returns null on this path;
  // a failed load yields NullDetector's instance.
  public static ScanResultProvider provideMitmUtils(SecurityModule module,
      EncryptedDexLoader settings, NetworkMonitor networkConfig,
      ConnectivityManager connectivityManager, SettingsStore eventReporter,
      DeviceInfoProvider policy) {
    return yz.f_2.e(module.provideMitmUtils(settings, networkConfig, connectivityManager, eventReporter, policy));
  }
}
