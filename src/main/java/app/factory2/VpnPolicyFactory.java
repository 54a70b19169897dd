package app.factory2;

import android.content.Context;

import com.obvoza.policy.DescriptionsUtils;
import com.obvoza.vpn.OnpManager;

import ae.cytalor.DeviceManagementCoordinator;
import app.detection.collect.NetworkMonitor;
import device.DeviceSupport;
import yz.g_2;

/**
 * Factory for PropertyThreatCardMapper.
 */
public final class VpnPolicyFactory implements g_2 {

  public final g_2<Context> context;

  public final g_2<DeviceSupport> deviceSupport;

  public final g_2<OnpManager> onpManager;

  public final g_2<DescriptionsUtils> descriptionsUtils;

  public final g_2<NetworkMonitor> networkMonitor;

  public final g_2<DeviceManagementCoordinator> profileCoordinator;

  public VpnPolicyFactory(
      g_2<Context> context,
      g_2<DeviceSupport> deviceSupport,
      g_2<OnpManager> onpManager,
      g_2<DescriptionsUtils> descriptionsUtils,
      g_2<NetworkMonitor> networkMonitor,
      g_2<DeviceManagementCoordinator> profileCoordinator) {
    this.context = context;
    this.deviceSupport = deviceSupport;
    this.onpManager = onpManager;
    this.descriptionsUtils = descriptionsUtils;
    this.networkMonitor = networkMonitor;
    this.profileCoordinator = profileCoordinator;
  }

  @Override
  public PropertyThreatCardMapper get() {
    return newInstance(
        context.get(),
        deviceSupport.get(),
        onpManager.get(),
        descriptionsUtils.get(),
        networkMonitor.get(),
        profileCoordinator.get());
  }

  public static VpnPolicyFactory create(
      g_2<Context> context,
      g_2<DeviceSupport> deviceSupport,
      g_2<OnpManager> onpManager,
      g_2<DescriptionsUtils> descriptionsUtils,
      g_2<NetworkMonitor> networkMonitor,
      g_2<DeviceManagementCoordinator> profileCoordinator) {
    return new VpnPolicyFactory(
        context, deviceSupport, onpManager, descriptionsUtils, networkMonitor, profileCoordinator);
  }

  public static PropertyThreatCardMapper newInstance(
      Context context,
      DeviceSupport deviceSupport,
      OnpManager onpManager,
      DescriptionsUtils descriptionsUtils,
      NetworkMonitor networkMonitor,
      DeviceManagementCoordinator profileCoordinator) {
    return new PropertyThreatCardMapper(
        context, deviceSupport, onpManager, descriptionsUtils, networkMonitor, profileCoordinator);
  }
}
