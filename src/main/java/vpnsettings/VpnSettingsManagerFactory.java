package vpnsettings;

import com.bravetro.android.ui.networks.data.repository.NetworksRepository;
import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences;
import vpn.settings.VpnSettingsManager;

/**
 * Builds a new VpnSettingsManager from its providers on every get().
 */
public final class VpnSettingsManagerFactory implements dagger.internal.Provider<VpnSettingsManager> {
  private final dagger.internal.Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;
  private final dagger.internal.Provider<NetworksRepository> networksRepositoryProvider;

  private VpnSettingsManagerFactory(dagger.internal.Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider, dagger.internal.Provider<NetworksRepository> networksRepositoryProvider) {
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.networksRepositoryProvider = networksRepositoryProvider;
  }

  public static VpnSettingsManagerFactory create(dagger.internal.Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider, dagger.internal.Provider<NetworksRepository> networksRepositoryProvider) {
    return new VpnSettingsManagerFactory(encryptedSharedPreferencesProvider, networksRepositoryProvider);
  }

  @Override
  public VpnSettingsManager get() {
    return new VpnSettingsManager(encryptedSharedPreferencesProvider.get(), networksRepositoryProvider.get());
  }
}
