package di;

import com.velrolio.sdk.producers.impl.interceptors.TokenAuthenticator;

import app.config2.AuthFailurePublisher;

import ob0.y_2;

import app.session.AuthSessionStore;

import urls.UrlBuilder;

import app.user.UserRepository;

import vpn.settings.VpnSettingsManager;

/**
 * Supplies the TokenAuthenticator. The field names do not match their types. keyStoreProvider
 * holds the AuthSessionStore, sessionProvider the VpnSettingsManager, networkProvider the
 * UserRepository, analyticsProvider the AuthFailurePublisher and securityProvider the UrlBuilder.
 */
public final class AuthInterceptorFactory implements yz.g_2 {
  public final yz.g_2<y_2.b_2> restAdapterBuilderProvider;

  public final yz.g_2<AuthSessionStore> keyStoreProvider;

  public final yz.g_2<VpnSettingsManager> sessionProvider;

  public final yz.g_2<UserRepository> networkProvider;

  public final yz.g_2<AuthFailurePublisher> analyticsProvider;

  public final yz.g_2<UrlBuilder> securityProvider;

  public AuthInterceptorFactory(yz.g_2<y_2.b_2> restAdapterBuilderProvider,
      yz.g_2<AuthSessionStore> keyStoreProvider,
      yz.g_2<VpnSettingsManager> sessionProvider, yz.g_2<UserRepository> networkProvider,
      yz.g_2<AuthFailurePublisher> analyticsProvider,
      yz.g_2<UrlBuilder> securityProvider) {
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
      yz.g_2<y_2.b_2> restAdapterBuilderProvider,
      yz.g_2<AuthSessionStore> keyStoreProvider,
      yz.g_2<VpnSettingsManager> sessionProvider,
      yz.g_2<UserRepository> networkProvider,
      yz.g_2<AuthFailurePublisher> analyticsProvider,
      yz.g_2<UrlBuilder> securityProvider) {
    return new AuthInterceptorFactory(
        restAdapterBuilderProvider,
        keyStoreProvider,
        sessionProvider,
        networkProvider,
        analyticsProvider,
        securityProvider);
  }

  public static TokenAuthenticator provideAuthInterceptor(
      y_2.b_2 restAdapterBuilder,
      AuthSessionStore keyStore,
      VpnSettingsManager session,
      UserRepository network,
      AuthFailurePublisher analytics,
      UrlBuilder security) {
    return yz.f_2.e(
        ProvidersModule.Holder
            .provideSessionInterceptor(
                restAdapterBuilder, keyStore, session, network, analytics, security));
  }
}
