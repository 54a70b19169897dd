/*
 * Dagger-style factory producing SettingsViewModel instances from six providers: an EventSource, a
 * VpnController, a ConnectionStateSource, a VpnSettingsManager, a SessionStore and a
 * SessionManager. create() stores the providers. Each get() pulls one value from every provider
 * and passes them to newInstance, the only constructor call, so whether instances are shared
 * depends on the providers themselves.
 */
package injection;

import app.config2.SessionManager;
import app.vpn.VpnController;
import secureprefs.SessionStore;
import vpn.settings.VpnSettingsManager;
import com.velrolio.sdk.publishers.ConnectionStateSource;
import com.velrolio.sdk.publishers.EventSource;
import dagger.internal.Provider;

public final class HandlerFactory implements Provider {

    /**
     * Each field feeds the newInstance parameter in the same position; pair them by position and
     * type rather than by name when editing.
     */
    public final Provider<EventSource> configProvider;
    public final Provider<VpnController> repositoryProvider;
    public final Provider<ConnectionStateSource> scannerProvider;
    public final Provider<VpnSettingsManager> analyzerProvider;
    public final Provider<SessionStore> reporterProvider;
    public final Provider<SessionManager> locationProvider;

    public HandlerFactory(Provider<EventSource> configProvider, Provider<VpnController> repositoryProvider, Provider<ConnectionStateSource> scannerProvider, Provider<VpnSettingsManager> analyzerProvider, Provider<SessionStore> reporterProvider, Provider<SessionManager> locationProvider) {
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

    public static HandlerFactory create(Provider<EventSource> configProvider, Provider<VpnController> repositoryProvider, Provider<ConnectionStateSource> scannerProvider, Provider<VpnSettingsManager> analyzerProvider, Provider<SessionStore> reporterProvider, Provider<SessionManager> locationProvider) {
        return new HandlerFactory(configProvider, repositoryProvider, scannerProvider, analyzerProvider, reporterProvider, locationProvider);
    }

    /**
     * Lets callers that already hold the dependencies build the view model without providers.
     */
    public static SettingsViewModel newInstance(EventSource config, VpnController repository, ConnectionStateSource scanner, VpnSettingsManager analyzer, SessionStore reporter, SessionManager location) {
        return new SettingsViewModel(config, repository, scanner, analyzer, reporter, location);
    }
}
