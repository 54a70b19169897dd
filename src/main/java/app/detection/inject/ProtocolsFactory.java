/*
 * Provides an OkHttpClient.Builder restricted to HTTP/1.1: get() takes a builder from
 * builderProvider and passes it to SecurityModule.applyProtocols. OkHttp's protocols() changes the
 * builder it is called on and returns that same builder, so the one coming from builderProvider is
 * modified in place rather than copied.
 */
package app.detection.inject;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ProtocolsFactory implements dagger.internal.Provider<okhttp3.OkHttpClient.Builder> {
  public final SecurityModule module;

  public final dagger.internal.Provider<okhttp3.OkHttpClient.Builder> builderProvider;

  public ProtocolsFactory(SecurityModule module, dagger.internal.Provider<okhttp3.OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public okhttp3.OkHttpClient.Builder get() {
    return applyProtocols(module, builderProvider.get());
  }

  public static ProtocolsFactory create(SecurityModule module,
      dagger.internal.Provider<okhttp3.OkHttpClient.Builder> builderProvider) {
    return new ProtocolsFactory(module, builderProvider);
  }

  public static okhttp3.OkHttpClient.Builder applyProtocols(SecurityModule module,
      okhttp3.OkHttpClient.Builder builder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.applyProtocols(builder));
  }
}
