/*
 * Dependency-injection provider that builds an OnBoardingChecker from ten injected dependencies.
 * Those dependencies include the Context, settings, VPN utilities and state, and the storage
 * scanning manager. create and the constructor only store the providers. Each get() pulls one
 * value from every provider, in a fixed order, and passes them to newInstance, which calls the
 * OnBoardingChecker constructor. Nothing is cached, so each get() produces a new checker.
 */
package com.obvoza.common.utils;

import android.content.Context;

import com.obvoza.storage_scanning.StorageScanningManager;
import com.obvoza.vpn.OnpManager;
import com.obvoza.vpn.VpnUtils;
import app.config.GeoLocationUtils;
import device.DeviceSupport;
import device.NotificationController;
import app.exitinfo.AppExitReporter;
import dagger.internal.Provider;
import app.prefs2.AppSettings;
import ae.cytalor.DeviceManagementInfo;

/**
 * Many field names do not describe what they hold, for example scanProvider supplies
 * AppExitReporter and clockProvider supplies GeoLocationUtils. The type parameter is the reliable
 * guide.
 */
public final class VpnComponentFactory implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<AppSettings> preferencesProvider;

  public final Provider<DeviceSupport> pushSettingsProvider;

  public final Provider<VpnUtils> vpnUtilsProvider;

  public final Provider<OnpManager> vpnStateProvider;

  public final Provider<AppExitReporter> scanProvider;

  public final Provider<DeviceManagementInfo> notificationProvider;

  public final Provider<GeoLocationUtils> clockProvider;

  public final Provider<NotificationController> cacheProvider;

  public final Provider<StorageScanningManager> storageScannerProvider;

  /**
   * The ten providers are stored in the same order they are later read in get().
   */
  public VpnComponentFactory(Provider<Context> contextProvider,
      Provider<AppSettings> preferencesProvider, Provider<DeviceSupport> pushSettingsProvider,
      Provider<VpnUtils> vpnUtilsProvider, Provider<OnpManager> vpnStateProvider,
      Provider<AppExitReporter> scanProvider,
      Provider<DeviceManagementInfo> notificationProvider, Provider<GeoLocationUtils> clockProvider,
      Provider<NotificationController> cacheProvider,
      Provider<StorageScanningManager> storageScannerProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.pushSettingsProvider = pushSettingsProvider;
    this.vpnUtilsProvider = vpnUtilsProvider;
    this.vpnStateProvider = vpnStateProvider;
    this.scanProvider = scanProvider;
    this.notificationProvider = notificationProvider;
    this.clockProvider = clockProvider;
    this.cacheProvider = cacheProvider;
    this.storageScannerProvider = storageScannerProvider;
  }

  public static VpnComponentFactory create(Provider<Context> contextProvider,
      Provider<AppSettings> preferencesProvider, Provider<DeviceSupport> pushSettingsProvider,
      Provider<VpnUtils> vpnUtilsProvider, Provider<OnpManager> vpnStateProvider,
      Provider<AppExitReporter> scanProvider,
      Provider<DeviceManagementInfo> notificationProvider, Provider<GeoLocationUtils> clockProvider,
      Provider<NotificationController> cacheProvider,
      Provider<StorageScanningManager> storageScannerProvider) {
    return new VpnComponentFactory(contextProvider, preferencesProvider, pushSettingsProvider,
        vpnUtilsProvider, vpnStateProvider, scanProvider, notificationProvider, clockProvider, cacheProvider, storageScannerProvider);
  }

  /**
   * The argument order must follow the OnBoardingChecker constructor, which takes the storage
   * scanning manager last. Adding a dependency means updating the fields, the constructor, create,
   * this method and get() together.
   */
  public static OnBoardingChecker newInstance(Context context, AppSettings preferences,
      DeviceSupport pushSettings, VpnUtils vpnUtils, OnpManager vpnState, AppExitReporter scan,
      DeviceManagementInfo notification, GeoLocationUtils clock,
      NotificationController cache,
      StorageScanningManager storageScannerProvider) {
    return new OnBoardingChecker(context, preferences, pushSettings, vpnUtils, vpnState, scan, notification, clock, cache, storageScannerProvider);
  }

  @Override
  public OnBoardingChecker get() {
    // Every provider is called again on each get(), so scoping is decided by the providers, not by
    // this factory.
    return newInstance(contextProvider.get(), preferencesProvider.get(),
        pushSettingsProvider.get(), vpnUtilsProvider.get(), vpnStateProvider.get(),
        scanProvider.get(), notificationProvider.get(), clockProvider.get(), cacheProvider.get(), storageScannerProvider.get());
  }
}
