/*
 * Supplies the UrlBuilder. get() takes the UserRepository from cryptoConfigProvider and the
 * VpnSettingsManager from keyProvider and passes both to ProvidersModule.Holder.provideUrlBuilder,
 * which must not return null. The factory itself caches nothing.
 */
package di;

import urls.UrlBuilder;
import app.user.UserRepository;
import vpn.settings.VpnSettingsManager;

public final class CryptoProviderFactory implements dagger.internal.Provider {
  public final dagger.internal.Provider<UserRepository> cryptoConfigProvider;

  public final dagger.internal.Provider<VpnSettingsManager> keyProvider;

  public CryptoProviderFactory(dagger.internal.Provider<UserRepository> cryptoConfigProvider,
      dagger.internal.Provider<VpnSettingsManager> keyProvider) {
    this.cryptoConfigProvider = cryptoConfigProvider;
    this.keyProvider = keyProvider;
  }

  @Override
  public UrlBuilder get() {
    return provideCrypto(cryptoConfigProvider.get(), keyProvider.get());
  }

  public static CryptoProviderFactory create(
      dagger.internal.Provider<UserRepository> cryptoConfigProvider, dagger.internal.Provider<VpnSettingsManager> keyProvider) {
    return new CryptoProviderFactory(cryptoConfigProvider, keyProvider);
  }

  /**
   * cryptoConfig and keyStore are forwarded in that order. A null result from the module becomes a
   * NullPointerException.
   */
  public static UrlBuilder provideCrypto(UserRepository cryptoConfig,
      VpnSettingsManager keyStore) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ProvidersModule.Holder.provideUrlBuilder(cryptoConfig, keyStore));
  }
}
