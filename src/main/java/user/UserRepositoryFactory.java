package user;

import app.session.AuthSessionStore;
import app.user.UserRepository;
import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences;
import vpn.settings.VpnSettingsManager;

/**
 * Builds a new UserRepository from its providers on every get().
 */
public final class UserRepositoryFactory implements dagger.internal.Provider<UserRepository> {
  private final dagger.internal.Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;
  private final dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider;
  private final dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider;

  private UserRepositoryFactory(dagger.internal.Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider, dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider, dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider) {
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.authSessionStoreProvider = authSessionStoreProvider;
    this.vpnSettingsManagerProvider = vpnSettingsManagerProvider;
  }

  public static UserRepositoryFactory create(dagger.internal.Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider, dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider, dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider) {
    return new UserRepositoryFactory(encryptedSharedPreferencesProvider, authSessionStoreProvider, vpnSettingsManagerProvider);
  }

  @Override
  public UserRepository get() {
    return new UserRepository(encryptedSharedPreferencesProvider.get(), authSessionStoreProvider.get(), vpnSettingsManagerProvider.get());
  }
}
