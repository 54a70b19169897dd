/*
 * Factory that builds an AuthSessionStore from EncryptedSharedPreferences supplied by another
 * Provider. get() pulls a preferences value and constructs a new store on every call, so nothing
 * is cached here.
 */
package app.session;

import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences;

import dagger.internal.Provider;

public final class PinningValidatorProvider implements Provider {
    public final Provider<EncryptedSharedPreferences> provider;

    public PinningValidatorProvider(Provider<EncryptedSharedPreferences> provider) {
        this.provider = provider;
    }

    public static PinningValidatorProvider of(Provider<EncryptedSharedPreferences> provider) {
        return new PinningValidatorProvider(provider);
    }

    /**
     * Static builder behind get(), usable directly when the preferences are already at hand.
     */
    public static AuthSessionStore newValidator(EncryptedSharedPreferences encryptedSharedPreferences) {
        return new AuthSessionStore(encryptedSharedPreferences);
    }

    @Override
    public AuthSessionStore get() {
        return newValidator(this.provider.get());
    }
}
