/*
 * Dependency-injection provider that builds an AppEventHandler from nine injected dependencies.
 * The constructor and create only store the providers. Each get() asks every provider for a value,
 * in a fixed order, and passes the values to newInstance. newInstance hands them to the
 * AppEventHandler constructor in the same order. The factory keeps no instance, so each get()
 * builds a new handler.
 */
package com.obvoza.common.utils;

import com.obvoza.vpn.VpnUtils;
import app.config.CacheFiles;
import app.detection.collect.NetworkMonitor;
import dagger.internal.Provider;
import app.injection.AppReportManager;
import device.knox.KnoxManager;
import app.policy.factory.HistoryReporter;
import app.prefs2.AppSettings;
import work.WorkScheduler;
import app.xdr.XdrReporter;

/**
 * The field names do not match their type parameters, for example clockProvider supplies
 * CacheFiles and prefsProvider supplies KnoxManager. Go by the generic type when wiring or
 * reordering.
 */
public final class DeviceInfoFactory implements Provider {
  public final Provider<NetworkMonitor> networkProvider;

  public final Provider<AppReportManager> httpClientProvider;

  public final Provider<AppSettings> preferencesProvider;

  public final Provider<VpnUtils> vpnUtilsProvider;

  public final Provider<WorkScheduler> workManagerProvider;

  public final Provider<CacheFiles> clockProvider;

  public final Provider<HistoryReporter> deviceInfoProvider;

  public final Provider<XdrReporter> alarmProvider;

  public final Provider<KnoxManager> prefsProvider;

  public DeviceInfoFactory(Provider<NetworkMonitor> networkProvider,
      Provider<AppReportManager> httpClientProvider, Provider<AppSettings> preferencesProvider,
      Provider<VpnUtils> vpnUtilsProvider, Provider<WorkScheduler> workManagerProvider,
      Provider<CacheFiles> clockProvider, Provider<HistoryReporter> deviceInfoProvider,
      Provider<XdrReporter> alarmProvider, Provider<KnoxManager> prefsProvider) {
    this.networkProvider = networkProvider;
    this.httpClientProvider = httpClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.vpnUtilsProvider = vpnUtilsProvider;
    this.workManagerProvider = workManagerProvider;
    this.clockProvider = clockProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.alarmProvider = alarmProvider;
    this.prefsProvider = prefsProvider;
  }

  public static DeviceInfoFactory create(Provider<NetworkMonitor> networkProvider,
      Provider<AppReportManager> httpClientProvider, Provider<AppSettings> preferencesProvider,
      Provider<VpnUtils> vpnUtilsProvider, Provider<WorkScheduler> workManagerProvider,
      Provider<CacheFiles> clockProvider, Provider<HistoryReporter> deviceInfoProvider,
      Provider<XdrReporter> alarmProvider, Provider<KnoxManager> prefsProvider) {
    return new DeviceInfoFactory(networkProvider, httpClientProvider, preferencesProvider,
        vpnUtilsProvider, workManagerProvider, clockProvider, deviceInfoProvider, alarmProvider, prefsProvider);
  }

  /**
   * The argument order must match the AppEventHandler constructor exactly. Several of the nine
   * parameters have unrelated types, so a swap between two of the same type would compile
   * silently.
   */
  public static AppEventHandler newInstance(NetworkMonitor network,
      AppReportManager httpClient, AppSettings preferences, VpnUtils vpnUtils,
      WorkScheduler workManager, CacheFiles clock, HistoryReporter deviceInfo,
      XdrReporter alarm, KnoxManager prefs) {
    return new AppEventHandler(network, httpClient, preferences, vpnUtils, workManager, clock, deviceInfo, alarm, prefs);
  }

  @Override
  public AppEventHandler get() {
    // Each call to get() goes through every provider again. Whether a dependency is new or shared
    // depends on each provider's own scope, not on this factory.
    return newInstance(networkProvider.get(), httpClientProvider.get(),
        preferencesProvider.get(), vpnUtilsProvider.get(), workManagerProvider.get(),
        clockProvider.get(), deviceInfoProvider.get(), alarmProvider.get(), prefsProvider.get());
  }
}
