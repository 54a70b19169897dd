/*
 * Produces the Retrofit.Builder that the HTTP stack starts from, by combining the URL builder and
 * Gson through ProvidersModule.Holder.provideRestAdapterBuilder.
 */
package di;

import com.google.gson.Gson;

import retrofit2.Retrofit;

import urls.UrlBuilder;

/**
 * Builds the Retrofit.Builder adapter builder from the UrlBuilder and Gson. Both the rest adapter and the
 * token authenticator take this builder.
 */
public final class ConverterBuilderFactory implements dagger.internal.Provider {
  public final dagger.internal.Provider<UrlBuilder> securityProvider;

  public final dagger.internal.Provider<Gson> gsonProvider;

  public ConverterBuilderFactory(dagger.internal.Provider<UrlBuilder> securityProvider,
      dagger.internal.Provider<Gson> gsonProvider) {
    this.securityProvider = securityProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // Each call fetches both dependencies and calls the module method again. Sharing comes only
    // from the DoubleCheck wrapper in AppComponent.
    return provideConverterBuilder(securityProvider.get(), gsonProvider.get());
  }

  public static ConverterBuilderFactory create(dagger.internal.Provider<UrlBuilder> securityProvider,
      dagger.internal.Provider<Gson> gsonProvider) {
    return new ConverterBuilderFactory(securityProvider, gsonProvider);
  }

  /**
   * A null builder from the module raises a NullPointerException here.
   */
  public static Retrofit.Builder provideConverterBuilder(UrlBuilder security, Gson gson) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ProvidersModule.Holder.provideRestAdapterBuilder(security, gson));
  }
}
