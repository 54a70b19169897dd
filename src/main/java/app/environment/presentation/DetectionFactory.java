/*
 * Builds a LoginViewModel from eight injected dependencies. The instance keeps one provider per
 * dependency. get() resolves all eight and hands them to the static createDetection, which callers
 * already holding the values can use directly. create is a static alias for the constructor.
 */
package app.environment.presentation;

import app.config2.SessionManager;
import app.connection.SdpErrorHandler;
import app.login.LoginInteractor;
import app.session.AuthSessionStore;
import app.user.UserRepository;
import app.vpn.service.VpnEngine;

import vpn.settings.VpnSettingsManager;

import com.velrolio.sdk.publishers.EventSource;

import dagger.internal.Provider;

/**
 * Each get() call constructs a fresh LoginViewModel; whether the dependencies inside it are shared
 * depends on the providers passed in.
 */
public final class DetectionFactory implements Provider<LoginViewModel> {
  /**
   * Supplies the LoginInteractor, which becomes the first LoginViewModel constructor argument
   * whatever the field name suggests.
   */
  public final Provider<LoginInteractor> configProvider;

  public final Provider<EventSource> eventSourceProvider;

  public final Provider<VpnEngine> vpnEngineProvider;

  public final Provider<SdpErrorHandler> sdpErrorHandlerProvider;

  public final Provider<AuthSessionStore> authSessionStoreProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<VpnSettingsManager> vpnSettingsProvider;

  public final Provider<SessionManager> sessionManagerProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public DetectionFactory(Provider<LoginInteractor> configProvider, Provider<EventSource> eventSourceProvider,
      Provider<VpnEngine> vpnEngineProvider, Provider<SdpErrorHandler> sdpErrorHandlerProvider,
      Provider<AuthSessionStore> authSessionStoreProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<VpnSettingsManager> vpnSettingsProvider, Provider<SessionManager> sessionManagerProvider) {
    this.configProvider = configProvider;
    this.eventSourceProvider = eventSourceProvider;
    this.vpnEngineProvider = vpnEngineProvider;
    this.sdpErrorHandlerProvider = sdpErrorHandlerProvider;
    this.authSessionStoreProvider = authSessionStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.vpnSettingsProvider = vpnSettingsProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static DetectionFactory create(Provider<LoginInteractor> configProvider,
      Provider<EventSource> eventSourceProvider, Provider<VpnEngine> vpnEngineProvider,
      Provider<SdpErrorHandler> sdpErrorHandlerProvider, Provider<AuthSessionStore> authSessionStoreProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<VpnSettingsManager> vpnSettingsProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new DetectionFactory(configProvider, eventSourceProvider, vpnEngineProvider, sdpErrorHandlerProvider, authSessionStoreProvider, userRepositoryProvider, vpnSettingsProvider, sessionManagerProvider);
  }

  /**
   * Passes its eight arguments straight through in the same order; because each has a distinct
   * type, a reordering of the LoginViewModel constructor shows up as a compile error here.
   */
  public static LoginViewModel createDetection(LoginInteractor configProvider,
      EventSource eventSource, VpnEngine vpnEngine, SdpErrorHandler sdpErrorHandler,
      AuthSessionStore authSessionStore, UserRepository userRepository, VpnSettingsManager vpnSettingsManager,
      SessionManager sessionManager) {
    return new LoginViewModel(configProvider, eventSource, vpnEngine, sdpErrorHandler, authSessionStore, userRepository, vpnSettingsManager, sessionManager);
  }

  @Override
  public LoginViewModel get() {
    // Providers are resolved left to right in parameter order, so any side effects they have
    // happen in that sequence; an exception from one stops the rest and no view model is built.
    return createDetection(configProvider.get(), eventSourceProvider.get(), vpnEngineProvider.get(), sdpErrorHandlerProvider.get(), authSessionStoreProvider.get(), userRepositoryProvider.get(), vpnSettingsProvider.get(), sessionManagerProvider.get());
  }
}
