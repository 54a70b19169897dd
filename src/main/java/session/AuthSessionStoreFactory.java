package session;

import app.session.AuthSessionStore;
import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences;

/**
 * Builds a new AuthSessionStore from its providers on every get().
 */
public final class AuthSessionStoreFactory implements dagger.internal.Provider<AuthSessionStore> {
  private final dagger.internal.Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private AuthSessionStoreFactory(dagger.internal.Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
  }

  public static AuthSessionStoreFactory create(dagger.internal.Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    return new AuthSessionStoreFactory(encryptedSharedPreferencesProvider);
  }

  @Override
  public AuthSessionStore get() {
    return new AuthSessionStore(encryptedSharedPreferencesProvider.get());
  }
}
