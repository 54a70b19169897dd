/*
 * Builds NetworkSecurityThreatMapper for Dagger from providers of Context, OnpManager,
 * PackageInspector and DescriptionsUtils. create stores the four providers. get resolves them in
 * that order and passes the values to newInstance, the only place the NetworkSecurityThreatMapper
 * constructor is called. A change to that constructor needs matching edits to the fields, create,
 * get and newInstance here.
 */
package app.factory2;

import android.content.Context;

import com.obvoza.policy.DescriptionsUtils;
import com.obvoza.vpn.OnpManager;

import app.config.PackageInspector;
import dagger.internal.Provider;

/**
 * Factory for NetworkSecurityThreatMapper.
 */
public final class VpnComponentFactory implements Provider {

  public final Provider<Context> context;

  public final Provider<OnpManager> onpManager;

  public final Provider<PackageInspector> packageInspector;

  public final Provider<DescriptionsUtils> descriptionsUtils;

  public VpnComponentFactory(
      Provider<Context> context,
      Provider<OnpManager> onpManager,
      Provider<PackageInspector> packageInspector,
      Provider<DescriptionsUtils> descriptionsUtils) {
    this.context = context;
    this.onpManager = onpManager;
    this.packageInspector = packageInspector;
    this.descriptionsUtils = descriptionsUtils;
  }

  @Override
  public NetworkSecurityThreatMapper get() {
    // The arguments are resolved left to right, so a failure in one provider stops the later ones
    // from being resolved. A new mapper is built on every call.
    return newInstance(
        context.get(), onpManager.get(), packageInspector.get(), descriptionsUtils.get());
  }

  public static VpnComponentFactory create(
      Provider<Context> context,
      Provider<OnpManager> onpManager,
      Provider<PackageInspector> packageInspector,
      Provider<DescriptionsUtils> descriptionsUtils) {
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
