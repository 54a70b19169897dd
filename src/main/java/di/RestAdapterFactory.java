/*
 * The final Retrofit step joins the Retrofit.Builder from ConverterBuilderFactory with the
 * OkHttpClient from InterceptorChainFactory. The resulting Retrofit feeds ServiceFactory.
 */
package di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Combines the adapter builder with the OkHttpClient client into the Retrofit rest adapter. Both are fetched on
 * every get().
 */
public final class RestAdapterFactory implements dagger.internal.Provider {
  public final dagger.internal.Provider<Retrofit.Builder> converterBuilderProvider;

  public final dagger.internal.Provider<OkHttpClient> clientProvider;

  public RestAdapterFactory(dagger.internal.Provider<Retrofit.Builder> converterBuilderProvider,
      dagger.internal.Provider<OkHttpClient> clientProvider) {
    this.converterBuilderProvider = converterBuilderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // In AppComponent the builder is the same memoized instance that the TokenAuthenticator
    // receives, so both hold one Retrofit.Builder object.
    return provideRestAdapter(converterBuilderProvider.get(), clientProvider.get());
  }

  public static RestAdapterFactory create(dagger.internal.Provider<Retrofit.Builder> converterBuilderProvider,
      dagger.internal.Provider<OkHttpClient> clientProvider) {
    return new RestAdapterFactory(converterBuilderProvider, clientProvider);
  }

  /**
   * A null Retrofit from the module raises a NullPointerException here.
   */
  public static Retrofit provideRestAdapter(Retrofit.Builder converterBuilder,
      OkHttpClient client) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ProvidersModule.Holder.provideRestAdapter(converterBuilder, client));
  }
}
