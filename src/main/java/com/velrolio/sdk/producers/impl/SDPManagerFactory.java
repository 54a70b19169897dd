package com.velrolio.sdk.producers.impl;

import android.content.Context;
import app.config2.SessionManager;
import app.context.factory.ArcCapability;
import app.network6.SdpTools;
import app.prefs.InstallationIdStore;
import app.session.AuthSessionStore;
import app.user.UserRepository;
import app.vpn.VpnConnectionManager;
import com.bravetro.android.ui.networks.data.repository.NetworksRepository;
import com.velrolio.sdk.protocols.TunnelManager;
import com.velrolio.sdk.publishers.impl.ApplicationLifecyclePublisher;
import com.velrolio.sdk.publishers.impl.EventManager;
import com.velrolio.sdk.sdp_socket.impl.SdpErrorMessagePublisher;
import com.velrolio.sdk.sdp_socket.impl.SdpSocketImpl;
import net.syrovel.NetworkObserver;
import secureprefs.SessionStore;
import vpn.settings.VpnSettingsManager;

/**
 * Builds a new SDPManager from its providers on every get().
 */
public final class SDPManagerFactory implements dagger.internal.Provider<SDPManager> {
  private final dagger.internal.Provider<Context> contextProvider;
  private final dagger.internal.Provider<SdpSocketImpl> sdpSocketProvider;
  private final dagger.internal.Provider<EventManager> eventManagerProvider;
  private final dagger.internal.Provider<SdpErrorMessagePublisher> sdpErrorMessagePublisherProvider;
  private final dagger.internal.Provider<TunnelManager> tunnelManagerProvider;
  private final dagger.internal.Provider<VpnConnectionManager> vpnConnectionManagerProvider;
  private final dagger.internal.Provider<NetworkObserver> networkObserverProvider;
  private final dagger.internal.Provider<SessionManager> sessionManagerProvider;
  private final dagger.internal.Provider<UserRepository> userRepositoryProvider;
  private final dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider;
  private final dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider;
  private final dagger.internal.Provider<SessionStore> sessionStoreProvider;
  private final dagger.internal.Provider<NetworksRepository> networksRepositoryProvider;
  private final dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider;
  private final dagger.internal.Provider<InstallationIdStore> installationIdStoreProvider;
  private final dagger.internal.Provider<SdpTools> sdpToolsProvider;
  private final dagger.internal.Provider<ApplicationLifecyclePublisher> applicationLifecyclePublisherProvider;
  private final dagger.internal.Provider<ArcCapability> arcCapabilityProvider;

  private SDPManagerFactory(dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<SdpSocketImpl> sdpSocketProvider, dagger.internal.Provider<EventManager> eventManagerProvider, dagger.internal.Provider<SdpErrorMessagePublisher> sdpErrorMessagePublisherProvider, dagger.internal.Provider<TunnelManager> tunnelManagerProvider, dagger.internal.Provider<VpnConnectionManager> vpnConnectionManagerProvider, dagger.internal.Provider<NetworkObserver> networkObserverProvider, dagger.internal.Provider<SessionManager> sessionManagerProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider, dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider, dagger.internal.Provider<SessionStore> sessionStoreProvider, dagger.internal.Provider<NetworksRepository> networksRepositoryProvider, dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider, dagger.internal.Provider<InstallationIdStore> installationIdStoreProvider, dagger.internal.Provider<SdpTools> sdpToolsProvider, dagger.internal.Provider<ApplicationLifecyclePublisher> applicationLifecyclePublisherProvider, dagger.internal.Provider<ArcCapability> arcCapabilityProvider) {
    this.contextProvider = contextProvider;
    this.sdpSocketProvider = sdpSocketProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.sdpErrorMessagePublisherProvider = sdpErrorMessagePublisherProvider;
    this.tunnelManagerProvider = tunnelManagerProvider;
    this.vpnConnectionManagerProvider = vpnConnectionManagerProvider;
    this.networkObserverProvider = networkObserverProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.authSessionStoreProvider = authSessionStoreProvider;
    this.vpnSettingsManagerProvider = vpnSettingsManagerProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.networksRepositoryProvider = networksRepositoryProvider;
    this.vpnProfilesRepositoryProvider = vpnProfilesRepositoryProvider;
    this.installationIdStoreProvider = installationIdStoreProvider;
    this.sdpToolsProvider = sdpToolsProvider;
    this.applicationLifecyclePublisherProvider = applicationLifecyclePublisherProvider;
    this.arcCapabilityProvider = arcCapabilityProvider;
  }

  public static SDPManagerFactory create(dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<SdpSocketImpl> sdpSocketProvider, dagger.internal.Provider<EventManager> eventManagerProvider, dagger.internal.Provider<SdpErrorMessagePublisher> sdpErrorMessagePublisherProvider, dagger.internal.Provider<TunnelManager> tunnelManagerProvider, dagger.internal.Provider<VpnConnectionManager> vpnConnectionManagerProvider, dagger.internal.Provider<NetworkObserver> networkObserverProvider, dagger.internal.Provider<SessionManager> sessionManagerProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider, dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider, dagger.internal.Provider<SessionStore> sessionStoreProvider, dagger.internal.Provider<NetworksRepository> networksRepositoryProvider, dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider, dagger.internal.Provider<InstallationIdStore> installationIdStoreProvider, dagger.internal.Provider<SdpTools> sdpToolsProvider, dagger.internal.Provider<ApplicationLifecyclePublisher> applicationLifecyclePublisherProvider, dagger.internal.Provider<ArcCapability> arcCapabilityProvider) {
    return new SDPManagerFactory(contextProvider, sdpSocketProvider, eventManagerProvider, sdpErrorMessagePublisherProvider, tunnelManagerProvider, vpnConnectionManagerProvider, networkObserverProvider, sessionManagerProvider, userRepositoryProvider, authSessionStoreProvider, vpnSettingsManagerProvider, sessionStoreProvider, networksRepositoryProvider, vpnProfilesRepositoryProvider, installationIdStoreProvider, sdpToolsProvider, applicationLifecyclePublisherProvider, arcCapabilityProvider);
  }

  @Override
  public SDPManager get() {
    return new SDPManager(
        contextProvider.get(),
        sdpSocketProvider.get(),
        eventManagerProvider.get(),
        sdpErrorMessagePublisherProvider.get(),
        tunnelManagerProvider.get(),
        (dagger.Lazy) dagger.internal.DoubleCheck.lazy(vpnConnectionManagerProvider),
        networkObserverProvider.get(),
        sessionManagerProvider.get(),
        userRepositoryProvider.get(),
        authSessionStoreProvider.get(),
        vpnSettingsManagerProvider.get(),
        sessionStoreProvider.get(),
        networksRepositoryProvider.get(),
        vpnProfilesRepositoryProvider.get(),
        installationIdStoreProvider.get(),
        sdpToolsProvider.get(),
        applicationLifecyclePublisherProvider.get(),
        arcCapabilityProvider.get());
  }
}
