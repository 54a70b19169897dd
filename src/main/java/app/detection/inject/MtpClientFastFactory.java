package app.detection.inject;

import app.config.DeviceChecks;
import app.detection.collect.NetworkMonitor;
import app.mtp.PinnedHttpClient;

import java.util.List;

/**
 * Each get() builds a new pinned client with the 20L argument, using freshly resolved providers.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MtpClientFastFactory implements yz.g_2<PinnedHttpClient> {
  public final SecurityModule module;

  public final yz.g_2<n50.c0_2.a_2> builderProvider;

  public final yz.g_2<NetworkMonitor> networkConfigProvider;

  public final yz.g_2<DeviceChecks> configProvider;

  public final yz.g_2<List<n50.z_2>> protocolsProvider;

  public MtpClientFastFactory(SecurityModule module, yz.g_2<n50.c0_2.a_2> builderProvider,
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
    return provideMtpClientFast(module, builderProvider.get(), networkConfigProvider.get(), configProvider.get(), protocolsProvider.get());
  }

  public static MtpClientFastFactory create(SecurityModule module,
      yz.g_2<n50.c0_2.a_2> builderProvider,
      yz.g_2<NetworkMonitor> networkConfigProvider, yz.g_2<DeviceChecks> configProvider,
      yz.g_2<List<n50.z_2>> protocolsProvider) {
    return new MtpClientFastFactory(module, builderProvider, networkConfigProvider, configProvider, protocolsProvider);
  }

  // If construction throws, the module returns null, and that null goes to yz.f_2.e as is.
  public static PinnedHttpClient provideMtpClientFast(SecurityModule module,
      n50.c0_2.a_2 builder, NetworkMonitor networkConfig, DeviceChecks config,
      List<n50.z_2> protocols) {
    return yz.f_2.e(module.createMtpClientFast(builder, networkConfig, config, protocols));
  }
}
