/*
 * Supplies DeviceStatisticsUtils for dependency injection. The factory holds providers for the VPN
 * settings provider, Utils, AjaxUtils and the persistence manager, and always builds through the
 * four-argument constructor. The three-argument constructor is never used here, so injected
 * instances always have a persistence manager.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.common.http.AjaxUtils;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.configuration.VPNSettingsProvider;

import javax.inject.Provider;

public final class DeviceStatisticsUtils_Factory implements Provider<DeviceStatisticsUtils> {
  private final Provider<VPNSettingsProvider> vpnSettingsProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<AjaxUtils> simpleAjaxUtilsProvider;

  private final Provider<PersistenceManager2> persistenceManagerProvider;

  public DeviceStatisticsUtils_Factory(
      Provider<VPNSettingsProvider> vpnSettingsProvider,
      Provider<Utils> utilsProvider,
      Provider<AjaxUtils> simpleAjaxUtilsProvider,
      Provider<PersistenceManager2> persistenceManagerProvider) {
    this.vpnSettingsProvider = vpnSettingsProvider;
    this.utilsProvider = utilsProvider;
    this.simpleAjaxUtilsProvider = simpleAjaxUtilsProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
  }

  @Override
  public DeviceStatisticsUtils get() {
    // Each call asks all four providers for values in constructor order and returns a new
    // instance.
    return newInstance(
        vpnSettingsProvider.get(),
        utilsProvider.get(),
        simpleAjaxUtilsProvider.get(),
        persistenceManagerProvider.get());
  }

  /**
   * Returns a new factory wrapping the given providers. Nothing is shared between factories.
   */
  public static DeviceStatisticsUtils_Factory create(
      Provider<VPNSettingsProvider> vpnSettingsProvider,
      Provider<Utils> utilsProvider,
      Provider<AjaxUtils> simpleAjaxUtilsProvider,
      Provider<PersistenceManager2> persistenceManagerProvider) {
    return new DeviceStatisticsUtils_Factory(
        vpnSettingsProvider, utilsProvider, simpleAjaxUtilsProvider, persistenceManagerProvider);
  }

  public static DeviceStatisticsUtils newInstance(
      VPNSettingsProvider vpnSettingsProvider,
      Utils utils,
      AjaxUtils simpleAjaxUtils,
      PersistenceManager2 persistenceManager) {
    return new DeviceStatisticsUtils(vpnSettingsProvider, utils, simpleAjaxUtils, persistenceManager);
  }
}
