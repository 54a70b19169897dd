/*
 * Turns the Retrofit adapter into the AccountApi through ProvidersModule.Holder.provideAccountApi
 * and rejects null with a NullPointerException. It is not the same class as
 * app.config2.ServiceFactory, which AppComponent names in full. AppComponent memoizes the result
 * for the SDP repository.
 */
package di;

import app.api.AccountApi;

import retrofit2.Retrofit;

public final class ServiceFactory implements dagger.internal.Provider {
  public final dagger.internal.Provider<Retrofit> restAdapterProvider;

  public ServiceFactory(dagger.internal.Provider<Retrofit> restAdapterProvider) {
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public AccountApi get() {
    return provideService(restAdapterProvider.get());
  }

  public static ServiceFactory create(dagger.internal.Provider<Retrofit> restAdapterProvider) {
    return new ServiceFactory(restAdapterProvider);
  }

  public static AccountApi provideService(Retrofit adapter) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ProvidersModule.Holder.provideAccountApi(adapter));
  }
}
