/*
 * Assembles a SessionManager from eight injected providers. The constructor only stores them;
 * get() resolves each one and passes the results to newService, which calls the SessionManager
 * constructor. Nothing is cached, so each get() builds a new manager and resolves every dependency
 * again. The parameter order in create, the constructor, newService and get must stay aligned,
 * since every argument is passed by position.
 */
package app.config2;

import android.content.Context;

import app.connection.SdpErrorHandler;
import app.injection2.LogoutCallback;
import app.notification.VpnNotificationController;
import app.session.AuthSessionStore;
import app.user.UserRepository;
import dagger.internal.Provider;
import vpn.settings.VpnSettingsManager;

public final class ServiceFactory implements Provider<SessionManager> {
    public final Provider<Context> contextProvider;
    public final Provider<AuthSessionStore> sessionStoreProvider;
    public final Provider<UserRepository> userRepositoryProvider;
    public final Provider<VpnSettingsManager> vpnSettingsProvider;
    public final Provider<AuthFailurePublisher> configProvider;
    public final Provider<SdpErrorHandler> sdpErrorHandlerProvider;
    public final Provider<LogoutCallback> logoutCallbackProvider;
    public final Provider<VpnNotificationController> notificationControllerProvider;

    public ServiceFactory(Provider<Context> contextProvider, Provider<AuthSessionStore> sessionStoreProvider, Provider<UserRepository> userRepositoryProvider, Provider<VpnSettingsManager> vpnSettingsProvider, Provider<AuthFailurePublisher> configProvider, Provider<SdpErrorHandler> sdpErrorHandlerProvider, Provider<LogoutCallback> logoutCallbackProvider, Provider<VpnNotificationController> notificationControllerProvider) {
        this.contextProvider = contextProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.vpnSettingsProvider = vpnSettingsProvider;
        this.configProvider = configProvider;
        this.sdpErrorHandlerProvider = sdpErrorHandlerProvider;
        this.logoutCallbackProvider = logoutCallbackProvider;
        this.notificationControllerProvider = notificationControllerProvider;
    }

    /**
     * Static counterpart to the constructor: it stores the providers without calling get on any of
     * them.
     */
    public static ServiceFactory create(Provider<Context> contextProvider, Provider<AuthSessionStore> sessionStoreProvider, Provider<UserRepository> userRepositoryProvider, Provider<VpnSettingsManager> vpnSettingsProvider, Provider<AuthFailurePublisher> configProvider, Provider<SdpErrorHandler> sdpErrorHandlerProvider, Provider<LogoutCallback> logoutCallbackProvider, Provider<VpnNotificationController> notificationControllerProvider) {
        return new ServiceFactory(contextProvider, sessionStoreProvider, userRepositoryProvider, vpnSettingsProvider, configProvider, sdpErrorHandlerProvider, logoutCallbackProvider, notificationControllerProvider);
    }

    /**
     * Lets callers that already hold all eight objects build a SessionManager without providers;
     * nothing here checks for null, so a null argument is passed straight through.
     */
    public static SessionManager newService(Context context, AuthSessionStore sessionStore, UserRepository userRepository, VpnSettingsManager vpnSettings, AuthFailurePublisher config, SdpErrorHandler sdpErrorHandler, LogoutCallback logoutCallback, VpnNotificationController notificationController) {
        return new SessionManager(context, sessionStore, userRepository, vpnSettings, config, sdpErrorHandler, logoutCallback, notificationController);
    }

    @Override
    public SessionManager get() {
        return newService(contextProvider.get(), sessionStoreProvider.get(), userRepositoryProvider.get(), vpnSettingsProvider.get(), configProvider.get(), sdpErrorHandlerProvider.get(), logoutCallbackProvider.get(), notificationControllerProvider.get());
    }
}
