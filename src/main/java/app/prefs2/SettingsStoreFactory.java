/*
 * Builds AppSettings from a Context, SharedPreferences and two cipher objects. get() resolves the
 * four providers left to right and passes the results to newInstance(), which calls the
 * AppSettings constructor, so each get() yields a new AppSettings.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Provider;

import com.gallarix.core.common.utils.AES256Cipher;
import crypto.StringCipher;

public final class SettingsStoreFactory implements Provider<AppSettings> {
    public final Provider<Context> contextProvider;

    public final Provider<SharedPreferences> preferencesProvider;

    public final Provider<AES256Cipher> configProvider;

    public final Provider<StringCipher> deviceIdProvider;

    /**
     * No null checks are made; a null provider fails only when get() calls it.
     */
    public SettingsStoreFactory(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<AES256Cipher> configProvider, Provider<StringCipher> deviceIdProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.configProvider = configProvider;
        this.deviceIdProvider = deviceIdProvider;
    }

    /**
     * Provider<AES256Cipher> and Provider<StringCipher> are different generic types, so swapping
     * the third and fourth arguments here or in the constructor fails to compile.
     */
    public static SettingsStoreFactory create(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<AES256Cipher> configProvider, Provider<StringCipher> deviceIdProvider) {
        return new SettingsStoreFactory(contextProvider, preferencesProvider, configProvider, deviceIdProvider);
    }

    public static AppSettings newInstance(Context context, SharedPreferences preferences, AES256Cipher cipher, StringCipher deviceIdCypher) {
        return new AppSettings(context, preferences, cipher, deviceIdCypher);
    }

    @Override
    public AppSettings get() {
        return newInstance(contextProvider.get(), preferencesProvider.get(), configProvider.get(), deviceIdProvider.get());
    }
}
