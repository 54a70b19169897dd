/*
 * Provides an InsecureHttpClient from SecurityModule.provideMtpHelper, which calls
 * InsecureHttpClient.create with the builder, the user agent read from DeviceChecks, and the
 * interceptor list. Unlike the PinnedHttpClient factories, no NetworkMonitor and no pinnedKeys
 * take part. get() fetches the three inputs from their providers on every call and so produces a
 * new client each time.
 */
package app.detection.inject;

import app.config.DeviceChecks;
import app.mtp.InsecureHttpClient;

import java.util.List;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MtpHelperFactory implements dagger.internal.Provider<InsecureHttpClient> {
  public final SecurityModule module;

  public final dagger.internal.Provider<okhttp3.OkHttpClient.Builder> builderProvider;

  public final dagger.internal.Provider<DeviceChecks> configProvider;

  public final dagger.internal.Provider<List<okhttp3.Interceptor>> protocolsProvider;

  public MtpHelperFactory(SecurityModule module, dagger.internal.Provider<okhttp3.OkHttpClient.Builder> builderProvider,
      dagger.internal.Provider<DeviceChecks> configProvider, dagger.internal.Provider<List<okhttp3.Interceptor>> protocolsProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.configProvider = configProvider;
    this.protocolsProvider = protocolsProvider;
  }

  @Override
  public InsecureHttpClient get() {
    return provideMtpHelper(module, builderProvider.get(), configProvider.get(), protocolsProvider.get());
  }

  public static MtpHelperFactory create(SecurityModule module,
      dagger.internal.Provider<okhttp3.OkHttpClient.Builder> builderProvider, dagger.internal.Provider<DeviceChecks> configProvider,
      dagger.internal.Provider<List<okhttp3.Interceptor>> protocolsProvider) {
    return new MtpHelperFactory(module, builderProvider, configProvider, protocolsProvider);
  }

  public static InsecureHttpClient provideMtpHelper(SecurityModule module,
      okhttp3.OkHttpClient.Builder builder, DeviceChecks config, List<okhttp3.Interceptor> protocols) {
    // provideMtpHelper has no try/catch, so an exception from InsecureHttpClient.create or
    // config.getUserAgent() propagates straight out of get(); only a null return is converted,
    // into a NullPointerException, by checkNotNullFromProvides.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideMtpHelper(builder, config, protocols));
  }
}
