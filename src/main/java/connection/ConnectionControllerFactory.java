package connection;

import app.prefs.InstallationIdStore;
import app.session.AuthSessionStore;
import app.user.UserRepository;
import app.vpn.VpnConnectionManager;
import com.velrolio.sdk.producers.impl.SDPManager;
import com.velrolio.sdk.producers.impl.SdpRepositoryImpl;
import com.velrolio.sdk.producers.impl.VpnProfilesRepository;
import com.velrolio.sdk.protocols.TunnelManager;
import com.velrolio.sdk.publishers.impl.ApplicationLifecyclePublisher;
import vpn.settings.VpnSettingsManager;

/**
 * Builds a new ConnectionController from its providers on every get().
 */
public final class ConnectionControllerFactory implements dagger.internal.Provider<ConnectionController> {
  private final dagger.internal.Provider<VpnConnectionManager> vpnConnectionManagerProvider;
  private final dagger.internal.Provider<TunnelManager> tunnelManagerProvider;
  private final dagger.internal.Provider<SDPManager> sdpManagerProvider;
  private final dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider;
  private final dagger.internal.Provider<UserRepository> userRepositoryProvider;
  private final dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider;
  private final dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider;
  private final dagger.internal.Provider<SdpRepositoryImpl> sdpRepositoryProvider;
  private final dagger.internal.Provider<InstallationIdStore> installationIdStoreProvider;
  private final dagger.internal.Provider<ApplicationLifecyclePublisher> applicationLifecycleProvider;

  private ConnectionControllerFactory(dagger.internal.Provider<VpnConnectionManager> vpnConnectionManagerProvider, dagger.internal.Provider<TunnelManager> tunnelManagerProvider, dagger.internal.Provider<SDPManager> sdpManagerProvider, dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider, dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider, dagger.internal.Provider<SdpRepositoryImpl> sdpRepositoryProvider, dagger.internal.Provider<InstallationIdStore> installationIdStoreProvider, dagger.internal.Provider<ApplicationLifecyclePublisher> applicationLifecycleProvider) {
    this.vpnConnectionManagerProvider = vpnConnectionManagerProvider;
    this.tunnelManagerProvider = tunnelManagerProvider;
    this.sdpManagerProvider = sdpManagerProvider;
    this.authSessionStoreProvider = authSessionStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.vpnSettingsManagerProvider = vpnSettingsManagerProvider;
    this.vpnProfilesRepositoryProvider = vpnProfilesRepositoryProvider;
    this.sdpRepositoryProvider = sdpRepositoryProvider;
    this.installationIdStoreProvider = installationIdStoreProvider;
    this.applicationLifecycleProvider = applicationLifecycleProvider;
  }

  public static ConnectionControllerFactory create(dagger.internal.Provider<VpnConnectionManager> vpnConnectionManagerProvider, dagger.internal.Provider<TunnelManager> tunnelManagerProvider, dagger.internal.Provider<SDPManager> sdpManagerProvider, dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider, dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider, dagger.internal.Provider<SdpRepositoryImpl> sdpRepositoryProvider, dagger.internal.Provider<InstallationIdStore> installationIdStoreProvider, dagger.internal.Provider<ApplicationLifecyclePublisher> applicationLifecycleProvider) {
    return new ConnectionControllerFactory(vpnConnectionManagerProvider, tunnelManagerProvider, sdpManagerProvider, authSessionStoreProvider, userRepositoryProvider, vpnSettingsManagerProvider, vpnProfilesRepositoryProvider, sdpRepositoryProvider, installationIdStoreProvider, applicationLifecycleProvider);
  }

  @Override
  public ConnectionController get() {
    return new ConnectionController(
        dagger.internal.DoubleCheck.lazy(vpnConnectionManagerProvider),
        tunnelManagerProvider.get(),
        dagger.internal.DoubleCheck.lazy(sdpManagerProvider),
        authSessionStoreProvider.get(),
        userRepositoryProvider.get(),
        vpnSettingsManagerProvider.get(),
        vpnProfilesRepositoryProvider.get(),
        sdpRepositoryProvider.get(),
        installationIdStoreProvider.get(),
        applicationLifecycleProvider.get());
  }
}
