package di;

import n50.c0_2;

import ob0.y_2;

/**
 * Combines the adapter builder with the c0_2 client into the y_2 rest adapter. Both are fetched on
 * every get().
 */
public final class RestAdapterFactory implements dagger.internal.Provider {
  public final dagger.internal.Provider<y_2.b_2> converterBuilderProvider;

  public final dagger.internal.Provider<c0_2> clientProvider;

  public RestAdapterFactory(dagger.internal.Provider<y_2.b_2> converterBuilderProvider,
      dagger.internal.Provider<c0_2> clientProvider) {
    this.converterBuilderProvider = converterBuilderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public y_2 get() {
    return provideRestAdapter(converterBuilderProvider.get(), clientProvider.get());
  }

  public static RestAdapterFactory create(dagger.internal.Provider<y_2.b_2> converterBuilderProvider,
      dagger.internal.Provider<c0_2> clientProvider) {
    return new RestAdapterFactory(converterBuilderProvider, clientProvider);
  }

  public static y_2 provideRestAdapter(y_2.b_2 converterBuilder,
      c0_2 client) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ProvidersModule.Holder.provideRestAdapter(converterBuilder, client));
  }
}
