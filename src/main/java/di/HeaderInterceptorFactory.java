/*
 * Builds the VpnProxyInterceptor from the URL builder, a ProfileRepository and the user
 * repository. It fetches each on get() and passes them to ProvidersModule.Holder, which must not
 * return null. The result joins the TokenAuthenticator in the OkHttpClient that
 * InterceptorChainFactory builds.
 */
package di;

import com.velrolio.sdk.producers.impl.interceptors.VpnProxyInterceptor;

import app.vpn.service.ProfileRepository;

import urls.UrlBuilder;

import app.user.UserRepository;

public final class HeaderInterceptorFactory implements dagger.internal.Provider {
  public final dagger.internal.Provider<UrlBuilder> securityProvider;

  public final dagger.internal.Provider<ProfileRepository> configProvider;

  public final dagger.internal.Provider<UserRepository> networkProvider;

  public HeaderInterceptorFactory(dagger.internal.Provider<UrlBuilder> securityProvider,
      dagger.internal.Provider<ProfileRepository> configProvider,
      dagger.internal.Provider<UserRepository> networkProvider) {
    this.securityProvider = securityProvider;
    this.configProvider = configProvider;
    this.networkProvider = networkProvider;
  }

  /**
   * AppComponent passes the VpnProfilesRepository provider in as configProvider through a raw
   * cast. Its value is checked against ProfileRepository only here, where a mismatch would throw
   * ClassCastException.
   */
  @Override
  public VpnProxyInterceptor get() {
    return provideHeaderInterceptor(
        securityProvider.get(), configProvider.get(),
        networkProvider.get());
  }

  public static HeaderInterceptorFactory create(dagger.internal.Provider<UrlBuilder> securityProvider,
      dagger.internal.Provider<ProfileRepository> configProvider,
      dagger.internal.Provider<UserRepository> networkProvider) {
    return new HeaderInterceptorFactory(securityProvider, configProvider, networkProvider);
  }

  /**
   * The three values are forwarded in the order the module method declares; a null interceptor
   * becomes a NullPointerException.
   */
  public static VpnProxyInterceptor provideHeaderInterceptor(UrlBuilder security, ProfileRepository config,
      UserRepository network) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ProvidersModule.Holder.provideVpnProxyInterceptor(security, config, network));
  }
}
