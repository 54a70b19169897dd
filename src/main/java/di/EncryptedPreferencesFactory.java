/*
 * Creates the EncryptedSharedPreferences by asking DataModule to wrap plain SharedPreferences with
 * a StringCipher and an EncryptionMigration. get() fetches all three dependencies and calls
 * provideEncryptedPreferences, which rejects a null result. The factory stores providers rather
 * than values, so each get() reads them afresh. In AppComponent it sits under DoubleCheck, so that
 * happens only once.
 */
package di;

import android.content.SharedPreferences;

import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences;

import crypto.EncryptionMigration;
import crypto.StringCipher;

public final class EncryptedPreferencesFactory implements dagger.internal.Provider {
  public final DataModule dataModule;

  public final dagger.internal.Provider<SharedPreferences> preferencesProvider;

  public final dagger.internal.Provider<StringCipher> firstConfigProvider;

  public final dagger.internal.Provider<EncryptionMigration> secondConfigProvider;

  public EncryptedPreferencesFactory(DataModule dataModule,
      dagger.internal.Provider<SharedPreferences> preferencesProvider,
      dagger.internal.Provider<StringCipher> firstConfigProvider,
      dagger.internal.Provider<EncryptionMigration> secondConfigProvider) {
    this.dataModule = dataModule;
    this.preferencesProvider = preferencesProvider;
    this.firstConfigProvider = firstConfigProvider;
    this.secondConfigProvider = secondConfigProvider;
  }

  /**
   * In AppComponent the cipher and migration providers are unscoped, so each call here would ask
   * NetworkModule for both again. The DoubleCheck wrapper limits this to the first call.
   */
  @Override
  public EncryptedSharedPreferences get() {
    return provideEncryptedPreferences(
        dataModule, preferencesProvider.get(), firstConfigProvider.get(), secondConfigProvider.get());
  }

  public static EncryptedPreferencesFactory create(
      DataModule dataModule,
      dagger.internal.Provider<SharedPreferences> preferencesProvider,
      dagger.internal.Provider<StringCipher> firstConfigProvider,
      dagger.internal.Provider<EncryptionMigration> secondConfigProvider) {
    return new EncryptedPreferencesFactory(
        dataModule, preferencesProvider, firstConfigProvider, secondConfigProvider);
  }

  /**
   * The static form lets callers pass ready values. The DataModule instance is the one given to
   * the builder, or the default it creates.
   */
  public static EncryptedSharedPreferences provideEncryptedPreferences(
      DataModule dataModule,
      SharedPreferences preferences,
      StringCipher firstConfig,
      EncryptionMigration secondConfig) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.encryptedPreferences(preferences, firstConfig, secondConfig));
  }
}
