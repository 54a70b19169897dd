/*
 * Builds SessionStore objects from an EventSource, a VpnSettingsManager and
 * EncryptedSharedPreferences, each held as a provider and resolved when get() runs. newInstance
 * passes them to the SessionStore constructor in the same order, and each get() call returns a
 * separate store.
 */
package secureprefs;

import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences;

import dagger.internal.Provider;

import vpn.settings.VpnSettingsManager;

import com.velrolio.sdk.publishers.EventSource;

public final class SecurePrefsFactory implements Provider {
    public final Provider<EventSource> vaultClient;
    public final Provider<VpnSettingsManager> logger;
    public final Provider<EncryptedSharedPreferences> preferences;

    public SecurePrefsFactory(Provider<EventSource> vaultClient, Provider<VpnSettingsManager> logger, Provider<EncryptedSharedPreferences> preferences) {
        this.vaultClient = vaultClient;
        this.logger = logger;
        this.preferences = preferences;
    }

    @Override
    public SessionStore get() {
        return newInstance(vaultClient.get(), logger.get(), preferences.get());
    }

    public static SecurePrefsFactory create(Provider<EventSource> vaultClient, Provider<VpnSettingsManager> logger, Provider<EncryptedSharedPreferences> preferences) {
        return new SecurePrefsFactory(vaultClient, logger, preferences);
    }

    /**
     * The EventSource arrives from the vaultClient field but is named vault here; the three types
     * differ, so the compiler enforces the order.
     */
    public static SessionStore newInstance(EventSource vault, VpnSettingsManager logger, EncryptedSharedPreferences preferences) {
        return new SessionStore(vault, logger, preferences);
    }
}
