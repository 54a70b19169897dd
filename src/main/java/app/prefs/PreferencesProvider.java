/*
 * Supplies an InstallationIdStore backed by EncryptedSharedPreferences. The preferences provider
 * is stored at construction and resolved on each get, which returns a new store wrapping whatever
 * instance that provider hands out.
 */
package app.prefs;

import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences;

import dagger.internal.Provider;

public final class PreferencesProvider implements Provider<InstallationIdStore> {
  public final Provider<EncryptedSharedPreferences> preferencesProvider;

  public PreferencesProvider(Provider<EncryptedSharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public InstallationIdStore get() {
    return createStore(preferencesProvider.get());
  }

  public static PreferencesProvider create(
      Provider<EncryptedSharedPreferences> preferencesProvider) {
    return new PreferencesProvider(preferencesProvider);
  }

  public static InstallationIdStore createStore(EncryptedSharedPreferences preferences) {
    return new InstallationIdStore(preferences);
  }
}
