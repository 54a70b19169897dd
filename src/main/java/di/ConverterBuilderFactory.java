package di;

import com.google.gson.Gson;

import ob0.y_2;

import urls.UrlBuilder;

/**
 * Builds the y_2.b_2 adapter builder from the UrlBuilder and Gson. Both the rest adapter and the
 * token authenticator take this builder.
 */
public final class ConverterBuilderFactory implements yz.g_2 {
  public final yz.g_2<UrlBuilder> securityProvider;

  public final yz.g_2<Gson> gsonProvider;

  public ConverterBuilderFactory(yz.g_2<UrlBuilder> securityProvider,
      yz.g_2<Gson> gsonProvider) {
    this.securityProvider = securityProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public y_2.b_2 get() {
    return provideConverterBuilder(securityProvider.get(), gsonProvider.get());
  }

  public static ConverterBuilderFactory create(yz.g_2<UrlBuilder> securityProvider,
      yz.g_2<Gson> gsonProvider) {
    return new ConverterBuilderFactory(securityProvider, gsonProvider);
  }

  public static y_2.b_2 provideConverterBuilder(UrlBuilder security, Gson gson) {
    return yz.f_2.e(
        ProvidersModule.Holder.provideRestAdapterBuilder(security, gson));
  }
}
