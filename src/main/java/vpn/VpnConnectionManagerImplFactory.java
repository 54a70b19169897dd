package vpn;

import android.content.Context;
import app.session.AuthSessionStore;
import app.user.UserRepository;
import app.vpn.VpnConnectionManager;
import com.bravetro.android.ui.networks.data.repository.NetworksRepository;
import com.velrolio.sdk.producers.impl.SDPManager;
import com.velrolio.sdk.producers.impl.VpnProfilesRepository;
import com.velrolio.sdk.protocols.TunnelManager;
import com.velrolio.sdk.publishers.impl.ConnectionStateManager;
import secureprefs.SessionStore;

/**
 * Builds a new VpnConnectionManager from its providers on every get().
 */
public final class VpnConnectionManagerImplFactory implements dagger.internal.Provider<VpnConnectionManager> {
  private final dagger.internal.Provider<Context> contextProvider;
  private final dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider;
  private final dagger.internal.Provider<UserRepository> userRepositoryProvider;
  private final dagger.internal.Provider<NetworksRepository> networksRepositoryProvider;
  private final dagger.internal.Provider<SessionStore> sessionStoreProvider;
  private final dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider;
  private final dagger.internal.Provider<SDPManager> sdpManagerProvider;
  private final dagger.internal.Provider<TunnelManager> tunnelManagerProvider;
  private final dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider;

  private VpnConnectionManagerImplFactory(dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<NetworksRepository> networksRepositoryProvider, dagger.internal.Provider<SessionStore> sessionStoreProvider, dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider, dagger.internal.Provider<SDPManager> sdpManagerProvider, dagger.internal.Provider<TunnelManager> tunnelManagerProvider, dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider) {
    this.contextProvider = contextProvider;
    this.authSessionStoreProvider = authSessionStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.networksRepositoryProvider = networksRepositoryProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.vpnProfilesRepositoryProvider = vpnProfilesRepositoryProvider;
    this.sdpManagerProvider = sdpManagerProvider;
    this.tunnelManagerProvider = tunnelManagerProvider;
    this.connectionStateManagerProvider = connectionStateManagerProvider;
  }

  public static VpnConnectionManagerImplFactory create(dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<NetworksRepository> networksRepositoryProvider, dagger.internal.Provider<SessionStore> sessionStoreProvider, dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider, dagger.internal.Provider<SDPManager> sdpManagerProvider, dagger.internal.Provider<TunnelManager> tunnelManagerProvider, dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider) {
    return new VpnConnectionManagerImplFactory(contextProvider, authSessionStoreProvider, userRepositoryProvider, networksRepositoryProvider, sessionStoreProvider, vpnProfilesRepositoryProvider, sdpManagerProvider, tunnelManagerProvider, connectionStateManagerProvider);
  }

  @Override
  public VpnConnectionManager get() {
    return new VpnConnectionManager(
        contextProvider.get(),
        authSessionStoreProvider.get(),
        userRepositoryProvider.get(),
        networksRepositoryProvider.get(),
        sessionStoreProvider.get(),
        vpnProfilesRepositoryProvider.get(),
        sdpManagerProvider.get(),
        tunnelManagerProvider.get(),
        connectionStateManagerProvider.get());
  }
}
