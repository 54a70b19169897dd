/*
 * Provides an app.mtp.HttpClient by calling SecurityModule.createMtpInsecureClient, which
 * constructs HttpClient directly from the builder, the DeviceChecks user agent and the interceptor
 * list. It takes the same three inputs as MtpHelperFactory but yields a different type by a
 * different path: a constructor wrapped in try/catch rather than a static create(). Every get()
 * resolves the three providers and builds a new client.
 */
package app.detection.inject;

import app.config.DeviceChecks;
import app.mtp.HttpClient;

import java.util.List;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MtpInsecureClientFactory implements dagger.internal.Provider<HttpClient> {
  public final SecurityModule module;

  public final dagger.internal.Provider<okhttp3.OkHttpClient.Builder> clientBuilderProvider;

  public final dagger.internal.Provider<DeviceChecks> configProvider;

  public final dagger.internal.Provider<List<okhttp3.Interceptor>> protocolsProvider;

  public MtpInsecureClientFactory(SecurityModule module,
      dagger.internal.Provider<okhttp3.OkHttpClient.Builder> clientBuilderProvider, dagger.internal.Provider<DeviceChecks> configProvider,
      dagger.internal.Provider<List<okhttp3.Interceptor>> protocolsProvider) {
    this.module = module;
    this.clientBuilderProvider = clientBuilderProvider;
    this.configProvider = configProvider;
    this.protocolsProvider = protocolsProvider;
  }

  @Override
  public HttpClient get() {
    return provideMtpInsecureClient(module, clientBuilderProvider.get(), configProvider.get(), protocolsProvider.get());
  }

  public static MtpInsecureClientFactory create(SecurityModule module,
      dagger.internal.Provider<okhttp3.OkHttpClient.Builder> clientBuilderProvider, dagger.internal.Provider<DeviceChecks> configProvider,
      dagger.internal.Provider<List<okhttp3.Interceptor>> protocolsProvider) {
    return new MtpInsecureClientFactory(module, clientBuilderProvider, configProvider, protocolsProvider);
  }

  // module.createMtpInsecureClient returns null when construction fails, and that value goes to
  // Preconditions.checkNotNullFromProvides as is.
  public static HttpClient provideMtpInsecureClient(SecurityModule module,
      okhttp3.OkHttpClient.Builder clientBuilder, DeviceChecks config, List<okhttp3.Interceptor> protocols) {
    // When construction throws, the module logs the exception at debug level under
    // LogCategory.APPLICATION, and the resulting null makes checkNotNullFromProvides throw a
    // NullPointerException out of get().
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createMtpInsecureClient(clientBuilder, config, protocols));
  }
}
