package app.di;

import android.content.Context;

import app.detection.collect.AnalyticsTracker;

import device.NotificationController;

import yz.g_2;

/**
 * Builds a ForegroundLauncherNotification from three held g_2 instances. Nothing is cached, so
 * every get() returns a new object.
 */
public final class ContextFactory implements g_2<ForegroundLauncherNotification> {
   public final g_2<Context> contextProvider;
   public final g_2<NotificationController> settingsProvider;
   public final g_2<AnalyticsTracker> clientProvider;

   public ContextFactory(g_2<Context> contextProvider, g_2<NotificationController> settingsProvider, g_2<AnalyticsTracker> clientProvider) {
      this.contextProvider = contextProvider;
      this.settingsProvider = settingsProvider;
      this.clientProvider = clientProvider;
   }

   public static ContextFactory create(g_2<Context> contextProvider, g_2<NotificationController> settingsProvider, g_2<AnalyticsTracker> clientProvider) {
      return new ContextFactory(contextProvider, settingsProvider, clientProvider);
   }

   /**
    * Builds directly from dependencies the caller already holds, without using the g_2 fields.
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
