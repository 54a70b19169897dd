package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import yz.g_2;

import crypto.AeS256Cipher;
import crypto.StringCipher;

/**
 * Every get() builds a new AppSettings from fresh provider results; nothing here caches it, so any
 * sharing of one instance has to be arranged by whoever holds this factory.
 */
public final class SettingsStoreFactory implements g_2<AppSettings> {
    public final g_2<Context> contextProvider;

    public final g_2<SharedPreferences> preferencesProvider;

    public final g_2<AeS256Cipher> configProvider;

    public final g_2<StringCipher> deviceIdProvider;

    public SettingsStoreFactory(g_2<Context> contextProvider, g_2<SharedPreferences> preferencesProvider, g_2<AeS256Cipher> configProvider, g_2<StringCipher> deviceIdProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.configProvider = configProvider;
        this.deviceIdProvider = deviceIdProvider;
    }

    public static SettingsStoreFactory create(g_2<Context> contextProvider, g_2<SharedPreferences> preferencesProvider, g_2<AeS256Cipher> configProvider, g_2<StringCipher> deviceIdProvider) {
        return new SettingsStoreFactory(contextProvider, preferencesProvider, configProvider, deviceIdProvider);
    }

    /**
     * Lets a caller build AppSettings straight from ready objects, without going through the four
     * providers.
     */
    public static AppSettings newInstance(Context context, SharedPreferences preferences, AeS256Cipher cipher, StringCipher deviceIdCypher) {
        return new AppSettings(context, preferences, cipher, deviceIdCypher);
    }

    @Override
    public AppSettings get() {
        return newInstance(contextProvider.get(), preferencesProvider.get(), configProvider.get(), deviceIdProvider.get());
    }
}
