/*
 * Provides an OkHttpClient.Builder derived from an existing client: get() takes an OkHttpClient
 * from okHttpProvider and passes it to SecurityModule.newClientBuilder, which calls
 * client.newBuilder().
 */
package app.detection.inject;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ClientBuilderFactory implements dagger.internal.Provider<okhttp3.OkHttpClient.Builder> {
  public final SecurityModule module;

  public final dagger.internal.Provider<okhttp3.OkHttpClient> okHttpProvider;

  public ClientBuilderFactory(SecurityModule module, dagger.internal.Provider<okhttp3.OkHttpClient> okHttpProvider) {
    this.module = module;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public okhttp3.OkHttpClient.Builder get() {
    return newClientBuilder(module, okHttpProvider.get());
  }

  public static ClientBuilderFactory create(SecurityModule module,
      dagger.internal.Provider<okhttp3.OkHttpClient> okHttpProvider) {
    return new ClientBuilderFactory(module, okHttpProvider);
  }

  // The returned builder starts with the source client's settings and shares its connection pool
  // and dispatcher; checkNotNullFromProvides throws a NullPointerException if the module returns
  // null.
  public static okhttp3.OkHttpClient.Builder newClientBuilder(SecurityModule module, okhttp3.OkHttpClient client) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.newClientBuilder(client));
  }
}
