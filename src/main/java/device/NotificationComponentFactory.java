package device;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Every get() builds a new NotificationController; nothing is cached.
 */
public final class NotificationComponentFactory implements yz.g_2<NotificationController> {
    public final yz.g_2<Context> contextProvider;
    public final yz.g_2<NotificationManager> notificationManagerProvider;

    public NotificationComponentFactory(yz.g_2<Context> contextProviderSource, yz.g_2<NotificationManager> notificationManagerProviderSource) {
        this.contextProvider = contextProviderSource;
        this.notificationManagerProvider = notificationManagerProviderSource;
    }

    @Override
    public NotificationController get() {
        // Both providers are queried on each call, so their own scoping decides whether
        // dependencies are shared.
        return provideComponent(this.contextProvider.get(), this.notificationManagerProvider.get());
    }

    public static NotificationComponentFactory create(yz.g_2<Context> contextProviderSource, yz.g_2<NotificationManager> notificationManagerProviderSource) {
        return new NotificationComponentFactory(contextProviderSource, notificationManagerProviderSource);
    }

    /**
     * Static builder, usable without the provider wrappers.
     */
    public static NotificationController provideComponent(Context context, NotificationManager notificationManager) {
        return new NotificationController(context, notificationManager);
    }
}
