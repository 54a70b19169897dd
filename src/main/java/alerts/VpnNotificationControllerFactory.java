package alerts;

import app.notification.VpnNotificationController;
import app.vpn.notify.VpnNotificationManager;
import com.velrolio.sdk.producers.impl.VpnProfilesRepository;
import com.velrolio.sdk.publishers.impl.ConnectionStateManager;
import com.velrolio.sdk.publishers.impl.EventManager;
import secureprefs.SessionStore;

/**
 * Builds a new VpnNotificationController from its providers on every get().
 */
public final class VpnNotificationControllerFactory implements dagger.internal.Provider<VpnNotificationController> {
  private final dagger.internal.Provider<EventManager> eventManagerProvider;
  private final dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider;
  private final dagger.internal.Provider<VpnNotificationManager> vpnNotificationManagerProvider;
  private final dagger.internal.Provider<SessionStore> sessionStoreProvider;
  private final dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider;

  private VpnNotificationControllerFactory(dagger.internal.Provider<EventManager> eventManagerProvider, dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider, dagger.internal.Provider<VpnNotificationManager> vpnNotificationManagerProvider, dagger.internal.Provider<SessionStore> sessionStoreProvider, dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider) {
    this.eventManagerProvider = eventManagerProvider;
    this.connectionStateManagerProvider = connectionStateManagerProvider;
    this.vpnNotificationManagerProvider = vpnNotificationManagerProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.vpnProfilesRepositoryProvider = vpnProfilesRepositoryProvider;
  }

  public static VpnNotificationControllerFactory create(dagger.internal.Provider<EventManager> eventManagerProvider, dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider, dagger.internal.Provider<VpnNotificationManager> vpnNotificationManagerProvider, dagger.internal.Provider<SessionStore> sessionStoreProvider, dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider) {
    return new VpnNotificationControllerFactory(eventManagerProvider, connectionStateManagerProvider, vpnNotificationManagerProvider, sessionStoreProvider, vpnProfilesRepositoryProvider);
  }

  @Override
  public VpnNotificationController get() {
    return new VpnNotificationController(
        eventManagerProvider.get(),
        connectionStateManagerProvider.get(),
        vpnNotificationManagerProvider.get(),
        sessionStoreProvider.get(),
        vpnProfilesRepositoryProvider.get());
  }
}
