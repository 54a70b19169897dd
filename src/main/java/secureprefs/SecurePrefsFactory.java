package secureprefs;

import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences;

import yz.g_2;

import vpn.settings.VpnSettingsManager;

import events.EventSource;

/**
 * Each get() builds a new SessionStore, pairing an EventSource and a VpnSettingsManager with the
 * encrypted preferences.
 */
public final class SecurePrefsFactory implements g_2 {
    public final g_2<EventSource> vaultClient;
    public final g_2<VpnSettingsManager> logger;
    public final g_2<EncryptedSharedPreferences> preferences;

    public SecurePrefsFactory(g_2<EventSource> vaultClient, g_2<VpnSettingsManager> logger, g_2<EncryptedSharedPreferences> preferences) {
        this.vaultClient = vaultClient;
        this.logger = logger;
        this.preferences = preferences;
    }

    @Override
    public SessionStore get() {
        return newInstance(vaultClient.get(), logger.get(), preferences.get());
    }

    public static SecurePrefsFactory create(g_2<EventSource> vaultClient, g_2<VpnSettingsManager> logger, g_2<EncryptedSharedPreferences> preferences) {
        return new SecurePrefsFactory(vaultClient, logger, preferences);
    }

    /**
     * The parameter named vault is the EventSource that the vaultClient provider yields, passed
     * through unchanged.
     */
    public static SessionStore newInstance(EventSource vault, VpnSettingsManager logger, EncryptedSharedPreferences preferences) {
        return new SessionStore(vault, logger, preferences);
    }
}
