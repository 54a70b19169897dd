/*
 * Provides a PinnedHttpClient through SecurityModule.createMtpClientSlow, using the same four
 * inputs as MtpClientFastFactory but passing 60L where that one passes 20L. Its fields are private
 * and there is no create(), so instances come from the constructor only. Every get() resolves the
 * builder, network monitor, DeviceChecks and interceptor list anew and builds a fresh client.
 */
package app.detection.inject;

import app.config.DeviceChecks;
import app.detection.collect.NetworkMonitor;
import app.mtp.PinnedHttpClient;

import java.util.List;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MtpClientSlowFactory implements dagger.internal.Provider<PinnedHttpClient> {
  private final SecurityModule module;

  private final dagger.internal.Provider<okhttp3.OkHttpClient.Builder> builderProvider;

  private final dagger.internal.Provider<NetworkMonitor> networkConfigProvider;

  private final dagger.internal.Provider<DeviceChecks> configProvider;

  private final dagger.internal.Provider<List<okhttp3.Interceptor>> protocolsProvider;

  public MtpClientSlowFactory(SecurityModule module, dagger.internal.Provider<okhttp3.OkHttpClient.Builder> builderProvider,
      dagger.internal.Provider<NetworkMonitor> networkConfigProvider, dagger.internal.Provider<DeviceChecks> configProvider,
      dagger.internal.Provider<List<okhttp3.Interceptor>> protocolsProvider) {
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
      okhttp3.OkHttpClient.Builder builder, NetworkMonitor networkConfig, DeviceChecks config,
      List<okhttp3.Interceptor> protocols) {
    // createMtpClientSlow logs and returns null when the PinnedHttpClient constructor or
    // getUserAgent() throws, and checkNotNullFromProvides converts that null into a
    // NullPointerException instead of passing it on.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createMtpClientSlow(builder, networkConfig, config, protocols));
  }
}
