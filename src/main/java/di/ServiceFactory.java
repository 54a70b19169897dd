package di;

import app.api.AccountApi;

import ob0.y_2;

/**
 * Supplies AccountApi from the rest adapter. It therefore uses whatever client the adapter was
 * built with.
 */
public final class ServiceFactory implements dagger.internal.Provider {
  public final dagger.internal.Provider<y_2> restAdapterProvider;

  public ServiceFactory(dagger.internal.Provider<y_2> restAdapterProvider) {
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public AccountApi get() {
    return provideService(restAdapterProvider.get());
  }

  public static ServiceFactory create(dagger.internal.Provider<y_2> restAdapterProvider) {
    return new ServiceFactory(restAdapterProvider);
  }

  public static AccountApi provideService(y_2 adapter) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ProvidersModule.Holder.provideAccountApi(adapter));
  }
}
