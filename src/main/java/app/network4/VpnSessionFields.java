/*
 * Writes each dependency straight into a field of MyNetworkViewModel, one static setter per field,
 * so an injector can fill the view model after it is built. Each setter only assigns, with no
 * check, so null is stored as given and a later call overwrites the earlier value.
 */
package app.network4;

import app.detection.collect.NetworkMonitor;

import app.posture.risk.ThreatsRepository;

import app.prefs2.AppSettings;

import com.obvoza.vpn.OnpManager;

import com.obvoza.vpn.VpnSuspensionManager;

import com.obvoza.vpn.VpnUtils;

import device.DeviceSupport;

public final class VpnSessionFields {
   /**
    * Each receiving field is named after the setter, not the parameter type; for example, a
    * NetworkMonitor goes into networkUtils.
    */
   public static void setHmThreatsRepository(MyNetworkViewModel viewModel, ThreatsRepository threatsRepository) {
      viewModel.hmThreatsRepository = threatsRepository;
   }

   public static void setNetworkUtils(MyNetworkViewModel viewModel, NetworkMonitor networkUtils) {
      viewModel.networkUtils = networkUtils;
   }

   public static void setOnpManager(MyNetworkViewModel viewModel, OnpManager onpManager) {
      viewModel.onpManager = onpManager;
   }

   public static void setSbmPersistenceManager(MyNetworkViewModel viewModel, AppSettings persistenceManager) {
      viewModel.sbmPersistenceManager = persistenceManager;
   }

   public static void setSbmUtils(MyNetworkViewModel viewModel, DeviceSupport sbmUtils) {
      viewModel.sbmUtils = sbmUtils;
   }

   public static void setVpnSuspendUtils(MyNetworkViewModel viewModel, VpnSuspensionManager vpnSuspendUtils) {
      viewModel.vpnSuspendUtils = vpnSuspendUtils;
   }

   public static void setVpnUtils(MyNetworkViewModel viewModel, VpnUtils vpnUtils) {
      viewModel.vpnUtils = vpnUtils;
   }
}
