/*
 * Builds a ForegroundServiceNotifier from four inputs: a Context, a notification controller, a
 * registration manager and a launcher notification. All four are pulled from providers on each
 * get() and passed to HistorySection.provideForegroundServiceNotifier. The public method here is
 * named provideFactory even though the HistorySection method it calls has a different name, so
 * searching by one name will not find the other. A null result is rejected at once.
 */
package appmodule;

import android.content.Context;

import app.di.ForegroundLauncherNotification;
import app.di.ForegroundServiceNotifier;
import app.registration.RegistrationManager;
import device.NotificationController;

public final class ProvideFactoryFactory implements dagger.internal.Provider<ForegroundServiceNotifier> {
  public final HistorySection module;

  /**
   * This and the three providers below are queried only inside get(), once each per call.
   */
  public final dagger.internal.Provider<Context> contextProvider;

  public final dagger.internal.Provider<NotificationController> notificationControllerProvider;

  public final dagger.internal.Provider<RegistrationManager> registrationManagerProvider;

  public final dagger.internal.Provider<ForegroundLauncherNotification> launcherNotificationProvider;

  /**
   * Stores the providers without calling them, so constructing the factory does no work.
   */
  public ProvideFactoryFactory(
      HistorySection module,
      dagger.internal.Provider<Context> contextProvider,
      dagger.internal.Provider<NotificationController> notificationControllerProvider,
      dagger.internal.Provider<RegistrationManager> registrationManagerProvider,
      dagger.internal.Provider<ForegroundLauncherNotification> launcherNotificationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.notificationControllerProvider = notificationControllerProvider;
    this.registrationManagerProvider = registrationManagerProvider;
    this.launcherNotificationProvider = launcherNotificationProvider;
  }

  public static ProvideFactoryFactory create(
      HistorySection module,
      dagger.internal.Provider<Context> contextProvider,
      dagger.internal.Provider<NotificationController> notificationControllerProvider,
      dagger.internal.Provider<RegistrationManager> registrationManagerProvider,
      dagger.internal.Provider<ForegroundLauncherNotification> launcherNotificationProvider) {
    return new ProvideFactoryFactory(module, contextProvider, notificationControllerProvider, registrationManagerProvider, launcherNotificationProvider);
  }

  /**
   * Static form taking resolved values in the same order that
   * HistorySection.provideForegroundServiceNotifier expects them. It throws NullPointerException
   * if that method returns null.
   */
  public static ForegroundServiceNotifier provideFactory(
      HistorySection instance, Context context, NotificationController notificationController, RegistrationManager registrationManager, ForegroundLauncherNotification launcherNotification) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideForegroundServiceNotifier(context, notificationController, registrationManager, launcherNotification));
  }

  @Override
  public ForegroundServiceNotifier get() {
    // Arguments are evaluated left to right: Context, then controller, then registration manager,
    // then launcher notification. An exception from an earlier provider skips the later ones and
    // the notifier is never built.
    return provideFactory(module, contextProvider.get(), notificationControllerProvider.get(), registrationManagerProvider.get(), launcherNotificationProvider.get());
  }
}
