/*
 * Builds the TokenAuthenticator from six dependencies by way of
 * ProvidersModule.Holder.provideSessionInterceptor. get() pulls the Retrofit builder, auth session
 * store, settings manager, user repository, failure publisher and URL builder from their providers
 * in that order. The factory keeps no instance; AppComponent wraps it in DoubleCheck so the
 * authenticator is built once.
 */
package di;

import com.velrolio.sdk.producers.impl.interceptors.TokenAuthenticator;

import app.config2.AuthFailurePublisher;

import retrofit2.Retrofit;

import app.session.AuthSessionStore;

import urls.UrlBuilder;

import app.user.UserRepository;

import vpn.settings.VpnSettingsManager;

/**
 * Supplies the TokenAuthenticator.
 */
public final class AuthInterceptorFactory implements dagger.internal.Provider {
  public final dagger.internal.Provider<Retrofit.Builder> restAdapterBuilderProvider;

  public final dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider;

  public final dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider;

  public final dagger.internal.Provider<UserRepository> userRepositoryProvider;

  public final dagger.internal.Provider<AuthFailurePublisher> authFailurePublisherProvider;

  public final dagger.internal.Provider<UrlBuilder> urlBuilderProvider;

  public AuthInterceptorFactory(dagger.internal.Provider<Retrofit.Builder> restAdapterBuilderProvider,
      dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider,
      dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider,
      dagger.internal.Provider<AuthFailurePublisher> authFailurePublisherProvider,
      dagger.internal.Provider<UrlBuilder> urlBuilderProvider) {
    this.restAdapterBuilderProvider = restAdapterBuilderProvider;
    this.authSessionStoreProvider = authSessionStoreProvider;
    this.vpnSettingsManagerProvider = vpnSettingsManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.authFailurePublisherProvider = authFailurePublisherProvider;
    this.urlBuilderProvider = urlBuilderProvider;
  }

  /**
   * Each get() queries all six providers and calls the module method again. Memoized providers
   * hand back the same dependencies, but the authenticator is rebuilt unless an outer wrapper
   * caches it.
   */
  @Override
  public TokenAuthenticator get() {
    return provideAuthInterceptor(
        restAdapterBuilderProvider.get(),
        authSessionStoreProvider.get(),
        vpnSettingsManagerProvider.get(),
        userRepositoryProvider.get(),
        authFailurePublisherProvider.get(),
        urlBuilderProvider.get());
  }

  /**
   * create() only stores the providers. Nothing is fetched until get(), so a null provider passed
   * here fails only at that point.
   */
  public static AuthInterceptorFactory create(
      dagger.internal.Provider<Retrofit.Builder> restAdapterBuilderProvider,
      dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider,
      dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider,
      dagger.internal.Provider<UserRepository> userRepositoryProvider,
      dagger.internal.Provider<AuthFailurePublisher> authFailurePublisherProvider,
      dagger.internal.Provider<UrlBuilder> urlBuilderProvider) {
    return new AuthInterceptorFactory(
        restAdapterBuilderProvider,
        authSessionStoreProvider,
        vpnSettingsManagerProvider,
        userRepositoryProvider,
        authFailurePublisherProvider,
        urlBuilderProvider);
  }

  /**
   * The arguments are forwarded in declaration order to provideSessionInterceptor. A null result
   * becomes a NullPointerException from checkNotNullFromProvides.
   */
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
