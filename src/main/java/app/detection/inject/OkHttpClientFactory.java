/*
 * Provides the base OkHttpClient from SecurityModule.provideOkHttpClient, which builds a new
 * client with one NoopInterceptor as a network interceptor on every call, so each get() yields a
 * separate client with its own connection pool.
 */
package app.detection.inject;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class OkHttpClientFactory implements dagger.internal.Provider<okhttp3.OkHttpClient> {
  public final SecurityModule module;

  public OkHttpClientFactory(SecurityModule module) {
    this.module = module;
  }

  @Override
  public okhttp3.OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static OkHttpClientFactory create(SecurityModule module) {
    return new OkHttpClientFactory(module);
  }

  public static okhttp3.OkHttpClient provideOkHttpClient(SecurityModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideOkHttpClient());
  }
}
