package app.factory2;

import android.content.Context;

import com.obvoza.policy.DescriptionsUtils;
import com.obvoza.vpn.OnpManager;

import app.config.PackageInspector;
import yz.g_2;

/**
 * Factory for NetworkSecurityThreatMapper.
 */
public final class VpnComponentFactory implements g_2 {

  public final g_2<Context> context;

  public final g_2<OnpManager> onpManager;

  public final g_2<PackageInspector> packageInspector;

  public final g_2<DescriptionsUtils> descriptionsUtils;

  public VpnComponentFactory(
      g_2<Context> context,
      g_2<OnpManager> onpManager,
      g_2<PackageInspector> packageInspector,
      g_2<DescriptionsUtils> descriptionsUtils) {
    this.context = context;
    this.onpManager = onpManager;
    this.packageInspector = packageInspector;
    this.descriptionsUtils = descriptionsUtils;
  }

  @Override
  public NetworkSecurityThreatMapper get() {
    return newInstance(
        context.get(), onpManager.get(), packageInspector.get(), descriptionsUtils.get());
  }

  public static VpnComponentFactory create(
      g_2<Context> context,
      g_2<OnpManager> onpManager,
      g_2<PackageInspector> packageInspector,
      g_2<DescriptionsUtils> descriptionsUtils) {
    return new VpnComponentFactory(context, onpManager, packageInspector, descriptionsUtils);
  }

  public static NetworkSecurityThreatMapper newInstance(
      Context context,
      OnpManager onpManager,
      PackageInspector packageInspector,
      DescriptionsUtils descriptionsUtils) {
    return new NetworkSecurityThreatMapper(context, onpManager, packageInspector, descriptionsUtils);
  }
}
