package injection;

import app.config2.SessionManager;
import app.vpn.VpnController;
import secureprefs.SessionStore;
import vpn.settings.VpnSettingsManager;
import vpn.source.ConnectionStateSource;
import vpn.source.EventSource;
import yz.g_2;

/**
 * Factory for SettingsViewModel. get() asks all six providers and builds a new view model on every
 * call.
 */
public final class HandlerFactory implements g_2 {

    public final g_2<EventSource> configProvider;
    public final g_2<VpnController> repositoryProvider;
    public final g_2<ConnectionStateSource> scannerProvider;
    public final g_2<VpnSettingsManager> analyzerProvider;
    public final g_2<SessionStore> reporterProvider;
    public final g_2<SessionManager> locationProvider;

    public HandlerFactory(g_2<EventSource> configProvider, g_2<VpnController> repositoryProvider, g_2<ConnectionStateSource> scannerProvider, g_2<VpnSettingsManager> analyzerProvider, g_2<SessionStore> reporterProvider, g_2<SessionManager> locationProvider) {
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
        this.scannerProvider = scannerProvider;
        this.analyzerProvider = analyzerProvider;
        this.reporterProvider = reporterProvider;
        this.locationProvider = locationProvider;
    }

    @Override
    public SettingsViewModel get() {
        return newInstance(configProvider.get(), repositoryProvider.get(), scannerProvider.get(), analyzerProvider.get(), reporterProvider.get(), locationProvider.get());
    }

    public static HandlerFactory create(g_2<EventSource> configProvider, g_2<VpnController> repositoryProvider, g_2<ConnectionStateSource> scannerProvider, g_2<VpnSettingsManager> analyzerProvider, g_2<SessionStore> reporterProvider, g_2<SessionManager> locationProvider) {
        return new HandlerFactory(configProvider, repositoryProvider, scannerProvider, analyzerProvider, reporterProvider, locationProvider);
    }

    /**
     * Arguments go to SettingsViewModel by position. The names (config, scanner, location) don't
     * match their types, so follow the constructor's order, not the names.
     */
    public static SettingsViewModel newInstance(EventSource config, VpnController repository, ConnectionStateSource scanner, VpnSettingsManager analyzer, SessionStore reporter, SessionManager location) {
        return new SettingsViewModel(config, repository, scanner, analyzer, reporter, location);
    }
}
