package di;

import n50.c0_2;

import ob0.y_2;

/**
 * Combines the adapter builder with the c0_2 client into the y_2 rest adapter. Both are fetched on
 * every get().
 */
public final class RestAdapterFactory implements yz.g_2 {
  public final yz.g_2<y_2.b_2> converterBuilderProvider;

  public final yz.g_2<c0_2> clientProvider;

  public RestAdapterFactory(yz.g_2<y_2.b_2> converterBuilderProvider,
      yz.g_2<c0_2> clientProvider) {
    this.converterBuilderProvider = converterBuilderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public y_2 get() {
    return provideRestAdapter(converterBuilderProvider.get(), clientProvider.get());
  }

  public static RestAdapterFactory create(yz.g_2<y_2.b_2> converterBuilderProvider,
      yz.g_2<c0_2> clientProvider) {
    return new RestAdapterFactory(converterBuilderProvider, clientProvider);
  }

  public static y_2 provideRestAdapter(y_2.b_2 converterBuilder,
      c0_2 client) {
    return yz.f_2.e(
        ProvidersModule.Holder.provideRestAdapter(converterBuilder, client));
  }
}
