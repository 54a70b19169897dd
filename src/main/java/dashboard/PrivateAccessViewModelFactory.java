package dashboard;

import android.app.Application;
import app.config2.SessionManager;
import app.injection.assist.FetchPublicIpUseCase;
import app.ui.main_card.PrivateAccessViewModel;
import app.user.UserRepository;
import app.vpn.VpnConnectionManager;
import com.bravetro.android.ui.networks.data.repository.NetworksRepository;
import com.velrolio.sdk.producers.impl.VpnProfilesRepository;
import com.velrolio.sdk.publishers.impl.ConnectionStateManager;
import com.velrolio.sdk.publishers.impl.EventManager;
import com.velrolio.sdk.sdp_socket.impl.SdpErrorMessagePublisher;
import net.syrovel.NetworkObserver;
import secureprefs.SessionStore;

/**
 * Builds a new PrivateAccessViewModel from its providers on every get().
 */
public final class PrivateAccessViewModelFactory implements dagger.internal.Provider<PrivateAccessViewModel> {
  private final dagger.internal.Provider<Application> applicationProvider;
  private final dagger.internal.Provider<EventManager> eventManagerProvider;
  private final dagger.internal.Provider<VpnConnectionManager> vpnConnectionManagerProvider;
  private final dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider;
  private final dagger.internal.Provider<SessionManager> sessionManagerProvider;
  private final dagger.internal.Provider<NetworkObserver> networkObserverProvider;
  private final dagger.internal.Provider<UserRepository> userRepositoryProvider;
  private final dagger.internal.Provider<SessionStore> sessionStoreProvider;
  private final dagger.internal.Provider<NetworksRepository> networksRepositoryProvider;
  private final dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider;
  private final dagger.internal.Provider<FetchPublicIpUseCase> fetchPublicIpUseCaseProvider;
  private final dagger.internal.Provider<SdpErrorMessagePublisher> sdpErrorMessagePublisherProvider;

  private PrivateAccessViewModelFactory(dagger.internal.Provider<Application> applicationProvider, dagger.internal.Provider<EventManager> eventManagerProvider, dagger.internal.Provider<VpnConnectionManager> vpnConnectionManagerProvider, dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider, dagger.internal.Provider<SessionManager> sessionManagerProvider, dagger.internal.Provider<NetworkObserver> networkObserverProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<SessionStore> sessionStoreProvider, dagger.internal.Provider<NetworksRepository> networksRepositoryProvider, dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider, dagger.internal.Provider<FetchPublicIpUseCase> fetchPublicIpUseCaseProvider, dagger.internal.Provider<SdpErrorMessagePublisher> sdpErrorMessagePublisherProvider) {
    this.applicationProvider = applicationProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.vpnConnectionManagerProvider = vpnConnectionManagerProvider;
    this.connectionStateManagerProvider = connectionStateManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.networkObserverProvider = networkObserverProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.networksRepositoryProvider = networksRepositoryProvider;
    this.vpnProfilesRepositoryProvider = vpnProfilesRepositoryProvider;
    this.fetchPublicIpUseCaseProvider = fetchPublicIpUseCaseProvider;
    this.sdpErrorMessagePublisherProvider = sdpErrorMessagePublisherProvider;
  }

  public static PrivateAccessViewModelFactory create(dagger.internal.Provider<Application> applicationProvider, dagger.internal.Provider<EventManager> eventManagerProvider, dagger.internal.Provider<VpnConnectionManager> vpnConnectionManagerProvider, dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider, dagger.internal.Provider<SessionManager> sessionManagerProvider, dagger.internal.Provider<NetworkObserver> networkObserverProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<SessionStore> sessionStoreProvider, dagger.internal.Provider<NetworksRepository> networksRepositoryProvider, dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider, dagger.internal.Provider<FetchPublicIpUseCase> fetchPublicIpUseCaseProvider, dagger.internal.Provider<SdpErrorMessagePublisher> sdpErrorMessagePublisherProvider) {
    return new PrivateAccessViewModelFactory(applicationProvider, eventManagerProvider, vpnConnectionManagerProvider, connectionStateManagerProvider, sessionManagerProvider, networkObserverProvider, userRepositoryProvider, sessionStoreProvider, networksRepositoryProvider, vpnProfilesRepositoryProvider, fetchPublicIpUseCaseProvider, sdpErrorMessagePublisherProvider);
  }

  @Override
  public PrivateAccessViewModel get() {
    return new PrivateAccessViewModel(
        applicationProvider.get(),
        eventManagerProvider.get(),
        vpnConnectionManagerProvider.get(),
        connectionStateManagerProvider.get(),
        sessionManagerProvider.get(),
        networkObserverProvider.get(),
        userRepositoryProvider.get(),
        sessionStoreProvider.get(),
        networksRepositoryProvider.get(),
        vpnProfilesRepositoryProvider.get(),
        fetchPublicIpUseCaseProvider.get(),
        sdpErrorMessagePublisherProvider.get());
  }
}
