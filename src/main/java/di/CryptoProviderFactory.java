package di;

import urls.UrlBuilder;
import app.user.UserRepository;
import vpn.settings.VpnSettingsManager;

/**
 * Supplies the UrlBuilder, built from the UserRepository and the VpnSettingsManager despite the
 * field names. Both are fetched on every get().
 */
public final class CryptoProviderFactory implements yz.g_2 {
  public final yz.g_2<UserRepository> cryptoConfigProvider;

  public final yz.g_2<VpnSettingsManager> keyProvider;

  public CryptoProviderFactory(yz.g_2<UserRepository> cryptoConfigProvider,
      yz.g_2<VpnSettingsManager> keyProvider) {
    this.cryptoConfigProvider = cryptoConfigProvider;
    this.keyProvider = keyProvider;
  }

  @Override
  public UrlBuilder get() {
    return provideCrypto(cryptoConfigProvider.get(), keyProvider.get());
  }

  public static CryptoProviderFactory create(
      yz.g_2<UserRepository> cryptoConfigProvider, yz.g_2<VpnSettingsManager> keyProvider) {
    return new CryptoProviderFactory(cryptoConfigProvider, keyProvider);
  }

  public static UrlBuilder provideCrypto(UserRepository cryptoConfig,
      VpnSettingsManager keyStore) {
    return yz.f_2.e(
        ProvidersModule.Holder.provideUrlBuilder(cryptoConfig, keyStore));
  }
}
