/*
 * Provides a PinnedHttpClient built by SecurityModule.createMtpClientFast from four inputs: an
 * OkHttpClient.Builder, a NetworkMonitor, DeviceChecks for the user agent, and a list of OkHttp
 * interceptors. Each get() resolves all four providers and builds a new client that also receives
 * the module's shared pinnedKeys set and the value 20L. MtpClientSlowFactory follows the same path
 * and differs only in passing 60L.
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
public final class MtpClientFastFactory implements dagger.internal.Provider<PinnedHttpClient> {
  public final SecurityModule module;

  public final dagger.internal.Provider<okhttp3.OkHttpClient.Builder> builderProvider;

  public final dagger.internal.Provider<NetworkMonitor> networkConfigProvider;

  public final dagger.internal.Provider<DeviceChecks> configProvider;

  public final dagger.internal.Provider<List<okhttp3.Interceptor>> protocolsProvider;

  public MtpClientFastFactory(SecurityModule module, dagger.internal.Provider<okhttp3.OkHttpClient.Builder> builderProvider,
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
    // Providers are evaluated left to right before the module is called, so an exception from any
    // of them propagates out of get() and no client is constructed.
    return provideMtpClientFast(module, builderProvider.get(), networkConfigProvider.get(), configProvider.get(), protocolsProvider.get());
  }

  public static MtpClientFastFactory create(SecurityModule module,
      dagger.internal.Provider<okhttp3.OkHttpClient.Builder> builderProvider,
      dagger.internal.Provider<NetworkMonitor> networkConfigProvider, dagger.internal.Provider<DeviceChecks> configProvider,
      dagger.internal.Provider<List<okhttp3.Interceptor>> protocolsProvider) {
    return new MtpClientFastFactory(module, builderProvider, networkConfigProvider, configProvider, protocolsProvider);
  }

  // If construction throws, the module returns null, and that null goes to Preconditions.checkNotNullFromProvides as is.
  public static PinnedHttpClient provideMtpClientFast(SecurityModule module,
      okhttp3.OkHttpClient.Builder builder, NetworkMonitor networkConfig, DeviceChecks config,
      List<okhttp3.Interceptor> protocols) {
    // The module logs the construction exception at debug level before returning null, and
    // checkNotNullFromProvides then throws a NullPointerException, so callers of get() never
    // receive null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createMtpClientFast(builder, networkConfig, config, protocols));
  }
}
