package app.di;

import android.content.Context;

import app.detection.collect.AnalyticsTracker;

import device.NotificationController;

import dagger.internal.Provider;

/**
 * Builds a ForegroundLauncherNotification from three held Provider instances. Nothing is cached, so
 * every get() returns a new object.
 */
public final class ContextFactory implements Provider<ForegroundLauncherNotification> {
   public final Provider<Context> contextProvider;
   public final Provider<NotificationController> settingsProvider;
   public final Provider<AnalyticsTracker> clientProvider;

   public ContextFactory(Provider<Context> contextProvider, Provider<NotificationController> settingsProvider, Provider<AnalyticsTracker> clientProvider) {
      this.contextProvider = contextProvider;
      this.settingsProvider = settingsProvider;
      this.clientProvider = clientProvider;
   }

   public static ContextFactory create(Provider<Context> contextProvider, Provider<NotificationController> settingsProvider, Provider<AnalyticsTracker> clientProvider) {
      return new ContextFactory(contextProvider, settingsProvider, clientProvider);
   }

   /**
    * Builds directly from dependencies the caller already holds, without using the Provider fields.
    */
   public static ForegroundLauncherNotification newInstance(Context context, NotificationController controller, AnalyticsTracker tracker) {
      return new ForegroundLauncherNotification(context, controller, tracker);
   }

   @Override
   public ForegroundLauncherNotification get() {
      // Dependencies are fetched on every call, in argument order: context, then controller, then
      // tracker.
      return newInstance(this.contextProvider.get(), this.settingsProvider.get(), this.clientProvider.get());
   }
}
