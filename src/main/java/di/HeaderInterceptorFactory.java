package di;

import com.velrolio.sdk.producers.impl.interceptors.VpnProxyInterceptor;

import app.vpn.service.ProfileRepository;

import urls.UrlBuilder;

import app.user.UserRepository;

/**
 * Supplies the VpnProxyInterceptor from the UrlBuilder, a ProfileRepository and the
 * UserRepository. In the component, configProvider is the VpnProfilesRepository provider passed
 * through a raw cast. All three are fetched on every get().
 */
public final class HeaderInterceptorFactory implements yz.g_2 {
  public final yz.g_2<UrlBuilder> securityProvider;

  public final yz.g_2<ProfileRepository> configProvider;

  public final yz.g_2<UserRepository> networkProvider;

  public HeaderInterceptorFactory(yz.g_2<UrlBuilder> securityProvider,
      yz.g_2<ProfileRepository> configProvider,
      yz.g_2<UserRepository> networkProvider) {
    this.securityProvider = securityProvider;
    this.configProvider = configProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public VpnProxyInterceptor get() {
    return provideHeaderInterceptor(
        securityProvider.get(), configProvider.get(),
        networkProvider.get());
  }

  public static HeaderInterceptorFactory create(yz.g_2<UrlBuilder> securityProvider,
      yz.g_2<ProfileRepository> configProvider,
      yz.g_2<UserRepository> networkProvider) {
    return new HeaderInterceptorFactory(securityProvider, configProvider, networkProvider);
  }

  public static VpnProxyInterceptor provideHeaderInterceptor(UrlBuilder security, ProfileRepository config,
      UserRepository network) {
    return yz.f_2.e(
        ProvidersModule.Holder.provideVpnProxyInterceptor(security, config, network));
  }
}
