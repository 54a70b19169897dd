package app.detection.inject;

import app.config.DeviceChecks;
import app.detection.collect.NetworkMonitor;
import app.mtp.PinnedHttpClient;

import java.util.List;

/**
 * Same shape as MtpClientFastFactory but calls createMtpClientSlow, which passes 60L. There is no
 * create(), so construct it directly.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MtpClientSlowFactory implements yz.g_2<PinnedHttpClient> {
  private final SecurityModule module;

  private final yz.g_2<n50.c0_2.a_2> builderProvider;

  private final yz.g_2<NetworkMonitor> networkConfigProvider;

  private final yz.g_2<DeviceChecks> configProvider;

  private final yz.g_2<List<n50.z_2>> protocolsProvider;

  public MtpClientSlowFactory(SecurityModule module, yz.g_2<n50.c0_2.a_2> builderProvider,
      yz.g_2<NetworkMonitor> networkConfigProvider, yz.g_2<DeviceChecks> configProvider,
      yz.g_2<List<n50.z_2>> protocolsProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.networkConfigProvider = networkConfigProvider;
    this.configProvider = configProvider;
    this.protocolsProvider = protocolsProvider;
  }

  @Override
  public PinnedHttpClient get() {
    return provideMtpClientSlow(module, builderProvider.get(), networkConfigProvider.get(), configProvider.get(), protocolsProvider.get());
  }

  public static PinnedHttpClient provideMtpClientSlow(SecurityModule module,
      n50.c0_2.a_2 builder, NetworkMonitor networkConfig, DeviceChecks config,
      List<n50.z_2> protocols) {
    return yz.f_2.e(module.createMtpClientSlow(builder, networkConfig, config, protocols));
  }
}
