package com.velrolio.sdk.protocols;

import app.factory3.WireguardConfigurator;
import app.user.UserRepository;
import com.bravetro.android.ui.networks.data.repository.NetworksRepository;
import com.velrolio.sdk.publishers.impl.ConnectionStateManager;
import com.velrolio.sdk.publishers.impl.EventManager;
import secureprefs.SessionStore;
import vpn.settings.VpnSettingsManager;

/**
 * Builds a new TunnelManager from its providers on every get().
 */
public final class TunnelManagerFactory implements dagger.internal.Provider<TunnelManager> {
  private final dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider;
  private final dagger.internal.Provider<EventManager> eventManagerProvider;
  private final dagger.internal.Provider<WireguardConfigurator> wireguardConfiguratorProvider;
  private final dagger.internal.Provider<UserRepository> userRepositoryProvider;
  private final dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider;
  private final dagger.internal.Provider<SessionStore> sessionStoreProvider;
  private final dagger.internal.Provider<NetworksRepository> networksRepositoryProvider;

  private TunnelManagerFactory(dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider, dagger.internal.Provider<EventManager> eventManagerProvider, dagger.internal.Provider<WireguardConfigurator> wireguardConfiguratorProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider, dagger.internal.Provider<SessionStore> sessionStoreProvider, dagger.internal.Provider<NetworksRepository> networksRepositoryProvider) {
    this.connectionStateManagerProvider = connectionStateManagerProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.wireguardConfiguratorProvider = wireguardConfiguratorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.vpnSettingsManagerProvider = vpnSettingsManagerProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.networksRepositoryProvider = networksRepositoryProvider;
  }

  public static TunnelManagerFactory create(dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider, dagger.internal.Provider<EventManager> eventManagerProvider, dagger.internal.Provider<WireguardConfigurator> wireguardConfiguratorProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider, dagger.internal.Provider<SessionStore> sessionStoreProvider, dagger.internal.Provider<NetworksRepository> networksRepositoryProvider) {
    return new TunnelManagerFactory(connectionStateManagerProvider, eventManagerProvider, wireguardConfiguratorProvider, userRepositoryProvider, vpnSettingsManagerProvider, sessionStoreProvider, networksRepositoryProvider);
  }

  @Override
  public TunnelManager get() {
    return new TunnelManager(
        connectionStateManagerProvider.get(),
        eventManagerProvider.get(),
        wireguardConfiguratorProvider.get(),
        userRepositoryProvider.get(),
        vpnSettingsManagerProvider.get(),
        sessionStoreProvider.get(),
        networksRepositoryProvider.get());
  }
}
