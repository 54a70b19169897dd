package di;

import app.api.AccountApi;

import ob0.y_2;

/**
 * Supplies AccountApi from the rest adapter. It therefore uses whatever client the adapter was
 * built with.
 */
public final class ServiceFactory implements yz.g_2 {
  public final yz.g_2<y_2> restAdapterProvider;

  public ServiceFactory(yz.g_2<y_2> restAdapterProvider) {
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public AccountApi get() {
    return provideService(restAdapterProvider.get());
  }

  public static ServiceFactory create(yz.g_2<y_2> restAdapterProvider) {
    return new ServiceFactory(restAdapterProvider);
  }

  public static AccountApi provideService(y_2 adapter) {
    return yz.f_2.e(ProvidersModule.Holder.provideAccountApi(adapter));
  }
}
