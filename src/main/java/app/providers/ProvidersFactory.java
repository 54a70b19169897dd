package app.providers;

import android.content.Context;

import app.detection.collect.AnalyticsTracker;
import device.NotificationController;
import yz.g_2;

/**
 * Factory for ThreatSummaryNotification.
 */
public final class ProvidersFactory implements g_2 {

  public final g_2<NotificationController> notificationController;

  public final g_2<Context> context;

  public final g_2<AnalyticsTracker> tracker;

  public ProvidersFactory(g_2<NotificationController> notificationController,
      g_2<Context> context, g_2<AnalyticsTracker> tracker) {
    this.notificationController = notificationController;
    this.context = context;
    this.tracker = tracker;
  }

  @Override
  public ThreatSummaryNotification get() {
    return newInstance(notificationController.get(), context.get(), tracker.get());
  }

  public static ProvidersFactory create(g_2<NotificationController> notificationController,
      g_2<Context> context, g_2<AnalyticsTracker> tracker) {
    return new ProvidersFactory(notificationController, context, tracker);
  }

  public static ThreatSummaryNotification newInstance(
      NotificationController notificationController, Context context, AnalyticsTracker tracker) {
    return new ThreatSummaryNotification(notificationController, context, tracker);
  }
}
