package di;

import com.google.gson.Gson;

import ob0.y_2;

import urls.UrlBuilder;

/**
 * Builds the y_2.b_2 adapter builder from the UrlBuilder and Gson. Both the rest adapter and the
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
  public y_2.b_2 get() {
    return provideConverterBuilder(securityProvider.get(), gsonProvider.get());
  }

  public static ConverterBuilderFactory create(dagger.internal.Provider<UrlBuilder> securityProvider,
      dagger.internal.Provider<Gson> gsonProvider) {
    return new ConverterBuilderFactory(securityProvider, gsonProvider);
  }

  public static y_2.b_2 provideConverterBuilder(UrlBuilder security, Gson gson) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ProvidersModule.Holder.provideRestAdapterBuilder(security, gson));
  }
}
