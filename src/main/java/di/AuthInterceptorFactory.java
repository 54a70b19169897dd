package di;

import com.velrolio.sdk.producers.impl.interceptors.TokenAuthenticator;

import app.config2.AuthFailurePublisher;

import retrofit2.Retrofit;

import app.session.AuthSessionStore;

import urls.UrlBuilder;

import app.user.UserRepository;

import vpn.settings.VpnSettingsManager;

/**
 * Supplies the TokenAuthenticator. The field names do not match their types. keyStoreProvider
 * holds the AuthSessionStore, sessionProvider the VpnSettingsManager, networkProvider the
 * UserRepository, analyticsProvider the AuthFailurePublisher and securityProvider the UrlBuilder.
 */
public final class AuthInterceptorFactory implements dagger.internal.Provider {
  public final dagger.internal.Provider<Retrofit.Builder> restAdapterBuilderProvider;

  public final dagger.internal.Provider<AuthSessionStore> keyStoreProvider;

  public final dagger.internal.Provider<VpnSettingsManager> sessionProvider;

  public final dagger.internal.Provider<UserRepository> networkProvider;

  public final dagger.internal.Provider<AuthFailurePublisher> analyticsProvider;

  public final dagger.internal.Provider<UrlBuilder> securityProvider;

  public AuthInterceptorFactory(dagger.internal.Provider<Retrofit.Builder> restAdapterBuilderProvider,
      dagger.internal.Provider<AuthSessionStore> keyStoreProvider,
      dagger.internal.Provider<VpnSettingsManager> sessionProvider, dagger.internal.Provider<UserRepository> networkProvider,
      dagger.internal.Provider<AuthFailurePublisher> analyticsProvider,
      dagger.internal.Provider<UrlBuilder> securityProvider) {
    this.restAdapterBuilderProvider = restAdapterBuilderProvider;
    this.keyStoreProvider = keyStoreProvider;
    this.sessionProvider = sessionProvider;
    this.networkProvider = networkProvider;
    this.analyticsProvider = analyticsProvider;
    this.securityProvider = securityProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // Arguments are positional and must keep this order: builder, session store, settings manager,
    // user repository, failure publisher, UrlBuilder. All six are fetched again on every call.
    return provideAuthInterceptor(
        restAdapterBuilderProvider.get(),
        keyStoreProvider.get(),
        sessionProvider.get(),
        networkProvider.get(),
        analyticsProvider.get(),
        securityProvider.get());
  }

  public static AuthInterceptorFactory create(
      dagger.internal.Provider<Retrofit.Builder> restAdapterBuilderProvider,
      dagger.internal.Provider<AuthSessionStore> keyStoreProvider,
      dagger.internal.Provider<VpnSettingsManager> sessionProvider,
      dagger.internal.Provider<UserRepository> networkProvider,
      dagger.internal.Provider<AuthFailurePublisher> analyticsProvider,
      dagger.internal.Provider<UrlBuilder> securityProvider) {
    return new AuthInterceptorFactory(
        restAdapterBuilderProvider,
        keyStoreProvider,
        sessionProvider,
        networkProvider,
        analyticsProvider,
        securityProvider);
  }

  public static TokenAuthenticator provideAuthInterceptor(
      Retrofit.Builder restAdapterBuilder,
      AuthSessionStore keyStore,
      VpnSettingsManager session,
      UserRepository network,
      AuthFailurePublisher analytics,
      UrlBuilder security) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ProvidersModule.Holder
            .provideSessionInterceptor(
                restAdapterBuilder, keyStore, session, network, analytics, security));
  }
}
