package app.session;

import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences;

import yz.g_2;

public final class PinningValidatorProvider implements g_2 {
    public final g_2<EncryptedSharedPreferences> provider;

    public PinningValidatorProvider(g_2<EncryptedSharedPreferences> provider) {
        this.provider = provider;
    }

    public static PinningValidatorProvider of(g_2<EncryptedSharedPreferences> provider) {
        return new PinningValidatorProvider(provider);
    }

    public static SessionValidator newValidator(EncryptedSharedPreferences encryptedSharedPreferences) {
        return new SessionValidator(encryptedSharedPreferences);
    }

    @Override
    public SessionValidator get() {
        return newValidator(this.provider.get());
    }
}
