/*
 * Provides Utils objects through javax.inject Provider. It keeps nine providers, one for each
 * Utils constructor parameter: context, connectivity, Wi-Fi, persistence, telephony, VPN settings,
 * package manager, CommonUtils and NetworkUtils. Nothing is resolved at construction. Each get
 * call asks every provider for a value and passes them, in that order, to newInstance, which calls
 * the Utils constructor. The static create method wraps a set of providers in a new factory, while
 * newInstance serves callers that already hold concrete instances. Adding or reordering a Utils
 * constructor parameter means updating the fields, both constructors, get, create and newInstance
 * together, because they all pass arguments by position.
 */
package com.gallarix.core.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.configuration.VPNSettingsProvider;

import javax.inject.Provider;

public final class Utils_Factory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<PersistenceManager2> persistenceManagerProvider;

  private final Provider<TelephonyManager> telephonyManagerProvider;

  private final Provider<VPNSettingsProvider> vpnSettingsProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<CommonUtils> commonUtilsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  /**
   * Only stores the providers. No dependency is created until get runs, so providers can be wired
   * before their targets exist.
   */
  public Utils_Factory(Provider<Context> contextProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<PersistenceManager2> persistenceManagerProvider,
      Provider<TelephonyManager> telephonyManagerProvider,
      Provider<VPNSettingsProvider> vpnSettingsProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.contextProvider = contextProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.telephonyManagerProvider = telephonyManagerProvider;
    this.vpnSettingsProvider = vpnSettingsProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.commonUtilsProvider = commonUtilsProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public Utils get() {
    // Calls all nine providers on each invocation, so any provider that builds a new object yields
    // a new dependency for every Utils created.
    return newInstance(contextProvider.get(), connectivityManagerProvider.get(), wifiManagerProvider.get(), persistenceManagerProvider.get(), telephonyManagerProvider.get(), vpnSettingsProvider.get(), packageManagerProvider.get(), commonUtilsProvider.get(), networkUtilsProvider.get());
  }

  public static Utils_Factory create(Provider<Context> contextProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<PersistenceManager2> persistenceManagerProvider,
      Provider<TelephonyManager> telephonyManagerProvider,
      Provider<VPNSettingsProvider> vpnSettingsProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new Utils_Factory(contextProvider, connectivityManagerProvider, wifiManagerProvider, persistenceManagerProvider, telephonyManagerProvider, vpnSettingsProvider, packageManagerProvider, commonUtilsProvider, networkUtilsProvider);
  }

  /**
   * The parameter order mirrors the Utils constructor exactly. Every type differs, so the compiler
   * rejects a mismatched argument.
   */
  public static Utils newInstance(Context context, ConnectivityManager connectivityManager,
      WifiManager wifiManager, PersistenceManager2 persistenceManager,
      TelephonyManager telephonyManager, VPNSettingsProvider vpnSettingsProvider,
      PackageManager packageManager, CommonUtils commonUtils, NetworkUtils networkUtils) {
    return new Utils(context, connectivityManager, wifiManager, persistenceManager, telephonyManager, vpnSettingsProvider, packageManager, commonUtils, networkUtils);
  }
}
