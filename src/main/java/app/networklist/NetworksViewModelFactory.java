package app.networklist;

import app.vpn.VpnController;
import app.vpn.service.ProfileRepository;
import com.bravetro.android.ui.networks.data.repository.NetworksRepository;
import com.velrolio.sdk.publishers.ConnectionStateSource;
import com.velrolio.sdk.publishers.EventSource;
import dagger.internal.Provider;

/**
 * Builds a new NetworksViewModel on every get(); this class caches nothing.
 */
public final class NetworksViewModelFactory implements Provider {

  /**
   * Field names do not follow the types they hold, so go by the declared generic type.
   */
  public final Provider<EventSource> serversProvider;

  public final Provider<VpnController> preferencesProvider;

  public final Provider<ConnectionStateSource> settingsProvider;

  public final Provider<NetworksRepository> repositoryProvider;

  public final Provider<ProfileRepository> analyticsProvider;

  public NetworksViewModelFactory(final Provider<EventSource> provider, final Provider<VpnController> provider2,
      final Provider<ConnectionStateSource> provider3, final Provider<NetworksRepository> provider4, final Provider<ProfileRepository> provider5) {
    serversProvider = provider;
    preferencesProvider = provider2;
    settingsProvider = provider3;
    repositoryProvider = provider4;
    analyticsProvider = provider5;
  }

  @Override
  public NetworksViewModel get() {
    // Calls the five providers in the same order as the NetworksViewModel constructor.
    return newInstance(serversProvider.get(), preferencesProvider.get(), settingsProvider.get(), repositoryProvider.get(),
        analyticsProvider.get());
  }

  /**
   * Only wraps the providers; none of them is called until get().
   */
  public static NetworksViewModelFactory create(final Provider<EventSource> provider, final Provider<VpnController> provider2,
      final Provider<ConnectionStateSource> provider3, final Provider<NetworksRepository> provider4, final Provider<ProfileRepository> provider5) {
    return new NetworksViewModelFactory(provider, provider2, provider3, provider4, provider5);
  }

  /**
   * Parameter names do not match their types either; only position decides which constructor slot
   * each fills.
   */
  public static NetworksViewModel newInstance(final EventSource logger, final VpnController settings, final ConnectionStateSource tracker,
      final NetworksRepository repository, final ProfileRepository analytics) {
    return new NetworksViewModel(logger, settings, tracker, repository, analytics);
  }

}
