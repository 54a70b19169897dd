/*
 * Dagger factory that resolves a Context and a NotificationManager and builds a new
 * NotificationController from them. create wraps the two providers, while provideComponent builds
 * a controller from instances already in hand.
 */
package device;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationComponentFactory implements dagger.internal.Provider<NotificationController> {
    public final dagger.internal.Provider<Context> contextProvider;
    public final dagger.internal.Provider<NotificationManager> notificationManagerProvider;

    public NotificationComponentFactory(dagger.internal.Provider<Context> contextProviderSource, dagger.internal.Provider<NotificationManager> notificationManagerProviderSource) {
        this.contextProvider = contextProviderSource;
        this.notificationManagerProvider = notificationManagerProviderSource;
    }

    /**
     * Not cached: every call resolves both providers again and returns a fresh controller.
     */
    @Override
    public NotificationController get() {
        return provideComponent(this.contextProvider.get(), this.notificationManagerProvider.get());
    }

    public static NotificationComponentFactory create(dagger.internal.Provider<Context> contextProviderSource, dagger.internal.Provider<NotificationManager> notificationManagerProviderSource) {
        return new NotificationComponentFactory(contextProviderSource, notificationManagerProviderSource);
    }

    public static NotificationController provideComponent(Context context, NotificationManager notificationManager) {
        return new NotificationController(context, notificationManager);
    }
}
