/*
 * Builds ThreatSummaryNotification for Dagger from providers of NotificationController, Context
 * and AnalyticsTracker. get resolves the three providers and passes the values to newInstance, the
 * only place the ThreatSummaryNotification constructor is called.
 */
package app.providers;

import android.content.Context;

import app.detection.collect.AnalyticsTracker;
import device.NotificationController;
import dagger.internal.Provider;

/**
 * Factory for ThreatSummaryNotification.
 */
public final class ProvidersFactory implements Provider {

  public final Provider<NotificationController> notificationController;

  public final Provider<Context> context;

  public final Provider<AnalyticsTracker> tracker;

  public ProvidersFactory(Provider<NotificationController> notificationController,
      Provider<Context> context, Provider<AnalyticsTracker> tracker) {
    this.notificationController = notificationController;
    this.context = context;
    this.tracker = tracker;
  }

  @Override
  public ThreatSummaryNotification get() {
    // The argument order is controller, context, tracker, which must match the
    // ThreatSummaryNotification constructor. It is not the Context-first order used by the other
    // factories. Each call returns a new instance.
    return newInstance(notificationController.get(), context.get(), tracker.get());
  }

  public static ProvidersFactory create(Provider<NotificationController> notificationController,
      Provider<Context> context, Provider<AnalyticsTracker> tracker) {
    return new ProvidersFactory(notificationController, context, tracker);
  }

  public static ThreatSummaryNotification newInstance(
      NotificationController notificationController, Context context, AnalyticsTracker tracker) {
    return new ThreatSummaryNotification(notificationController, context, tracker);
  }
}
