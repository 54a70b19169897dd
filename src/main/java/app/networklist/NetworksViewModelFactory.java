/*
 * Creates NetworksViewModel objects for Dagger. The constructor stores five providers. get() asks
 * each of them for a value in field order and passes the values to newInstance, which calls the
 * NetworksViewModel constructor. Nothing is cached here, so whether view models share the event
 * source, VPN controller, connection-state source and repositories depends only on the providers
 * given to create().
 */
package app.networklist;

import app.vpn.VpnController;
import app.vpn.service.ProfileRepository;
import com.bravetro.android.ui.networks.data.repository.NetworksRepository;
import com.velrolio.sdk.publishers.ConnectionStateSource;
import com.velrolio.sdk.publishers.EventSource;
import dagger.internal.Provider;

public final class NetworksViewModelFactory implements Provider {

  public final Provider<EventSource> eventSourceProvider;

  public final Provider<VpnController> vpnControllerProvider;

  public final Provider<ConnectionStateSource> connectionStateSourceProvider;

  public final Provider<NetworksRepository> networksRepositoryProvider;

  public final Provider<ProfileRepository> profileRepositoryProvider;

  public NetworksViewModelFactory(final Provider<EventSource> provider, final Provider<VpnController> provider2,
      final Provider<ConnectionStateSource> provider3, final Provider<NetworksRepository> provider4, final Provider<ProfileRepository> provider5) {
    eventSourceProvider = provider;
    vpnControllerProvider = provider2;
    connectionStateSourceProvider = provider3;
    networksRepositoryProvider = provider4;
    profileRepositoryProvider = provider5;
  }

  @Override
  public NetworksViewModel get() {
    // Each provider is called once per get(). If one throws, creation stops before the view model
    // exists.
    return newInstance(eventSourceProvider.get(), vpnControllerProvider.get(), connectionStateSourceProvider.get(), networksRepositoryProvider.get(),
        profileRepositoryProvider.get());
  }

  public static NetworksViewModelFactory create(final Provider<EventSource> provider, final Provider<VpnController> provider2,
      final Provider<ConnectionStateSource> provider3, final Provider<NetworksRepository> provider4, final Provider<ProfileRepository> provider5) {
    return new NetworksViewModelFactory(provider, provider2, provider3, provider4, provider5);
  }

  /**
   * Builds the view model directly from five ready objects, in the same argument order that get()
   * uses.
   */
  public static NetworksViewModel newInstance(final EventSource eventSource, final VpnController vpnController, final ConnectionStateSource connectionStateSource,
      final NetworksRepository networksRepository, final ProfileRepository profileRepository) {
    return new NetworksViewModel(eventSource, vpnController, connectionStateSource, networksRepository, profileRepository);
  }

}
