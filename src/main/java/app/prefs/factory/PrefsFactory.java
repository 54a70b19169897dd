/*
 * Creates PrefsMigrator objects from six providers covering the Context, SharedPreferences, a
 * StringCipher, and session and VPN settings stores. get() resolves all six each time and forwards
 * them to the static newInstance, which calls the PrefsMigrator constructor in the same order.
 */
package app.prefs.factory;

import android.content.Context;
import android.content.SharedPreferences;

import app.config2.SessionManager;

import app.session.AuthSessionStore;

import crypto.StringCipher;

import dagger.internal.Provider;

import vpn.settings.VpnSettingsManager;

public final class PrefsFactory implements Provider {
    public final Provider<Context> context;
    public final Provider<SharedPreferences> prefs;
    public final Provider<StringCipher> keyStore;
    public final Provider<SessionManager> sessionStore;
    public final Provider<AuthSessionStore> tokenStore;
    public final Provider<VpnSettingsManager> logger;

    public PrefsFactory(Provider<Context> context, Provider<SharedPreferences> prefs, Provider<StringCipher> keyStore, Provider<SessionManager> sessionStore, Provider<AuthSessionStore> tokenStore, Provider<VpnSettingsManager> logger) {
        this.context = context;
        this.prefs = prefs;
        this.keyStore = keyStore;
        this.sessionStore = sessionStore;
        this.tokenStore = tokenStore;
        this.logger = logger;
    }

    @Override
    public PrefsMigrator get() {
        // Nothing is cached here: two get() calls produce two migrators, each receiving whatever
        // instances the providers return at that moment.
        return newInstance(context.get(), prefs.get(), keyStore.get(), sessionStore.get(), tokenStore.get(), logger.get());
    }

    /**
     * create() adds nothing beyond the constructor; both store the six providers without resolving
     * or checking them, so a null provider only fails when get() runs.
     */
    public static PrefsFactory create(Provider<Context> context, Provider<SharedPreferences> prefs, Provider<StringCipher> keyStore, Provider<SessionManager> sessionStore, Provider<AuthSessionStore> tokenStore, Provider<VpnSettingsManager> logger) {
        return new PrefsFactory(context, prefs, keyStore, sessionStore, tokenStore, logger);
    }


    public static PrefsMigrator newInstance(Context context, SharedPreferences prefs, StringCipher keyStore, SessionManager sessionStore, AuthSessionStore tokenStore, VpnSettingsManager logger) {
        return new PrefsMigrator(context, prefs, keyStore, sessionStore, tokenStore, logger);
    }
}
