package app.prefs.factory;

import android.content.Context;
import android.content.SharedPreferences;

import app.config2.SessionManager;

import app.session.AuthSessionStore;

import crypto.StringCipher;

import yz.g_2;

import vpn.settings.VpnSettingsManager;

/**
 * Each get() builds a PrefsMigrator from the context, the raw SharedPreferences, a StringCipher
 * and the session stores.
 */
public final class PrefsFactory implements g_2 {
    public final g_2<Context> context;
    public final g_2<SharedPreferences> prefs;
    public final g_2<StringCipher> keyStore;
    public final g_2<SessionManager> sessionStore;
    public final g_2<AuthSessionStore> tokenStore;
    public final g_2<VpnSettingsManager> logger;

    public PrefsFactory(g_2<Context> context, g_2<SharedPreferences> prefs, g_2<StringCipher> keyStore, g_2<SessionManager> sessionStore, g_2<AuthSessionStore> tokenStore, g_2<VpnSettingsManager> logger) {
        this.context = context;
        this.prefs = prefs;
        this.keyStore = keyStore;
        this.sessionStore = sessionStore;
        this.tokenStore = tokenStore;
        this.logger = logger;
    }

    @Override
    public PrefsMigrator get() {
        // All six providers are resolved before the constructor runs, so no dependency is handed
        // over half built.
        return newInstance(context.get(), prefs.get(), keyStore.get(), sessionStore.get(), tokenStore.get(), logger.get());
    }

    public static PrefsFactory create(g_2<Context> context, g_2<SharedPreferences> prefs, g_2<StringCipher> keyStore, g_2<SessionManager> sessionStore, g_2<AuthSessionStore> tokenStore, g_2<VpnSettingsManager> logger) {
        return new PrefsFactory(context, prefs, keyStore, sessionStore, tokenStore, logger);
    }


    /**
     * Static path for callers that already hold instances. The argument order must match the
     * PrefsMigrator constructor.
     */
    public static PrefsMigrator newInstance(Context context, SharedPreferences prefs, StringCipher keyStore, SessionManager sessionStore, AuthSessionStore tokenStore, VpnSettingsManager logger) {
        return new PrefsMigrator(context, prefs, keyStore, sessionStore, tokenStore, logger);
    }
}
