package app.environment.presentation;

import app.config2.SessionManager;
import app.connection.SdpErrorHandler;
import app.login.LoginInteractor;
import app.session.AuthSessionStore;
import app.user.UserRepository;
import app.vpn.service.VpnEngine;

import vpn.settings.VpnSettingsManager;

import events.EventSource;

import yz.g_2;

public final class DetectionFactory implements g_2<LoginViewModel> {
  public final g_2<LoginInteractor> configProvider;

  public final g_2<EventSource> eventSourceProvider;

  public final g_2<VpnEngine> vpnEngineProvider;

  public final g_2<SdpErrorHandler> sdpErrorHandlerProvider;

  public final g_2<AuthSessionStore> authSessionStoreProvider;

  public final g_2<UserRepository> userRepositoryProvider;

  public final g_2<VpnSettingsManager> vpnSettingsProvider;

  public final g_2<SessionManager> sessionManagerProvider;

  public DetectionFactory(g_2<LoginInteractor> configProvider, g_2<EventSource> eventSourceProvider,
      g_2<VpnEngine> vpnEngineProvider, g_2<SdpErrorHandler> sdpErrorHandlerProvider,
      g_2<AuthSessionStore> authSessionStoreProvider, g_2<UserRepository> userRepositoryProvider,
      g_2<VpnSettingsManager> vpnSettingsProvider, g_2<SessionManager> sessionManagerProvider) {
    this.configProvider = configProvider;
    this.eventSourceProvider = eventSourceProvider;
    this.vpnEngineProvider = vpnEngineProvider;
    this.sdpErrorHandlerProvider = sdpErrorHandlerProvider;
    this.authSessionStoreProvider = authSessionStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.vpnSettingsProvider = vpnSettingsProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static DetectionFactory create(g_2<LoginInteractor> configProvider,
      g_2<EventSource> eventSourceProvider, g_2<VpnEngine> vpnEngineProvider,
      g_2<SdpErrorHandler> sdpErrorHandlerProvider, g_2<AuthSessionStore> authSessionStoreProvider,
      g_2<UserRepository> userRepositoryProvider, g_2<VpnSettingsManager> vpnSettingsProvider,
      g_2<SessionManager> sessionManagerProvider) {
    return new DetectionFactory(configProvider, eventSourceProvider, vpnEngineProvider, sdpErrorHandlerProvider, authSessionStoreProvider, userRepositoryProvider, vpnSettingsProvider, sessionManagerProvider);
  }

  public static LoginViewModel createDetection(LoginInteractor configProvider,
      EventSource eventSource, VpnEngine vpnEngine, SdpErrorHandler sdpErrorHandler,
      AuthSessionStore authSessionStore, UserRepository userRepository, VpnSettingsManager vpnSettingsManager,
      SessionManager sessionManager) {
    return new LoginViewModel(configProvider, eventSource, vpnEngine, sdpErrorHandler, authSessionStore, userRepository, vpnSettingsManager, sessionManager);
  }

  @Override
  public LoginViewModel get() {
    return createDetection(configProvider.get(), eventSourceProvider.get(), vpnEngineProvider.get(), sdpErrorHandlerProvider.get(), authSessionStoreProvider.get(), userRepositoryProvider.get(), vpnSettingsProvider.get(), sessionManagerProvider.get());
  }
}
