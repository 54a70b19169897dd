/*
 * Builds PropertyThreatCardMapper for Dagger from six providers: Context, DeviceSupport,
 * OnpManager, DescriptionsUtils, NetworkMonitor and DeviceManagementCoordinator. create stores the
 * providers. get resolves all six in that order and passes the values to newInstance, which is the
 * only place the PropertyThreatCardMapper constructor is called. The parameter lists of the
 * constructor, create and newInstance all use the same order, so adding or reordering a dependency
 * must be done in every one of them.
 */
package app.factory2;

import android.content.Context;

import com.obvoza.policy.DescriptionsUtils;
import com.obvoza.vpn.OnpManager;

import ae.cytalor.DeviceManagementCoordinator;
import app.detection.collect.NetworkMonitor;
import device.DeviceSupport;
import dagger.internal.Provider;

/**
 * Factory for PropertyThreatCardMapper.
 */
public final class VpnPolicyFactory implements Provider {

  public final Provider<Context> context;

  public final Provider<DeviceSupport> deviceSupport;

  public final Provider<OnpManager> onpManager;

  public final Provider<DescriptionsUtils> descriptionsUtils;

  public final Provider<NetworkMonitor> networkMonitor;

  /**
   * Provider of DeviceManagementCoordinator, named profileCoordinator here. It is passed as the
   * last argument to the PropertyThreatCardMapper constructor.
   */
  public final Provider<DeviceManagementCoordinator> profileCoordinator;

  public VpnPolicyFactory(
      Provider<Context> context,
      Provider<DeviceSupport> deviceSupport,
      Provider<OnpManager> onpManager,
      Provider<DescriptionsUtils> descriptionsUtils,
      Provider<NetworkMonitor> networkMonitor,
      Provider<DeviceManagementCoordinator> profileCoordinator) {
    this.context = context;
    this.deviceSupport = deviceSupport;
    this.onpManager = onpManager;
    this.descriptionsUtils = descriptionsUtils;
    this.networkMonitor = networkMonitor;
    this.profileCoordinator = profileCoordinator;
  }

  @Override
  public PropertyThreatCardMapper get() {
    // Resolves the six providers left to right in constructor order and returns a new mapper on
    // each call. A provider that throws stops construction before the providers after it are
    // resolved.
    return newInstance(
        context.get(),
        deviceSupport.get(),
        onpManager.get(),
        descriptionsUtils.get(),
        networkMonitor.get(),
        profileCoordinator.get());
  }

  public static VpnPolicyFactory create(
      Provider<Context> context,
      Provider<DeviceSupport> deviceSupport,
      Provider<OnpManager> onpManager,
      Provider<DescriptionsUtils> descriptionsUtils,
      Provider<NetworkMonitor> networkMonitor,
      Provider<DeviceManagementCoordinator> profileCoordinator) {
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
