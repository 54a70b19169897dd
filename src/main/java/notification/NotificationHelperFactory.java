package notification;

import android.content.Context;
import app.vpn.notify.NotificationCallback;
import app.vpn.notify.VpnNotificationManager;

/**
 * Builds a new VpnNotificationManager from its providers on every get().
 */
public final class NotificationHelperFactory implements dagger.internal.Provider<VpnNotificationManager> {
  private final dagger.internal.Provider<Context> contextProvider;
  private final dagger.internal.Provider<NotificationCallback> notificationCallbackProvider;

  private NotificationHelperFactory(dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<NotificationCallback> notificationCallbackProvider) {
    this.contextProvider = contextProvider;
    this.notificationCallbackProvider = notificationCallbackProvider;
  }

  public static NotificationHelperFactory create(dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<NotificationCallback> notificationCallbackProvider) {
    return new NotificationHelperFactory(contextProvider, notificationCallbackProvider);
  }

  @Override
  public VpnNotificationManager get() {
    return new VpnNotificationManager(contextProvider.get(), notificationCallbackProvider.get());
  }
}
