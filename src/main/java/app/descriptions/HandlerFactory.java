/*
 * Creates DescriptionsInitializer objects for Dagger. get() asks each of the three stored
 * providers for a value and passes the scheduler, the settings and the download task, in that
 * order, to newInstance, which calls the constructor. create() only wraps the providers.
 * newInstance can be called directly when the three dependencies are already at hand.
 */
package app.descriptions;

import app.prefs2.AppSettings;
import dagger.internal.Provider;
import dailytask.DailyTasksScheduler;

public final class HandlerFactory implements Provider {

  public final Provider<DailyTasksScheduler> schedulerProvider;

  public final Provider<AppSettings> settingsProvider;

  public final Provider<DescriptionsDownloadTask> sessionProvider;

  public HandlerFactory(final Provider<DailyTasksScheduler> provider, final Provider<AppSettings> provider2, final Provider<DescriptionsDownloadTask> provider3) {
    schedulerProvider = provider;
    settingsProvider = provider2;
    sessionProvider = provider3;
  }

  @Override
  public DescriptionsInitializer get() {
    // Java evaluates arguments left to right, so the providers are queried in field order, once
    // each per call, and a new initializer is returned every time.
    return newInstance(schedulerProvider.get(), settingsProvider.get(), sessionProvider.get());
  }

  public static HandlerFactory create(final Provider<DailyTasksScheduler> provider, final Provider<AppSettings> provider2, final Provider<DescriptionsDownloadTask> provider3) {
    return new HandlerFactory(provider, provider2, provider3);
  }

  public static DescriptionsInitializer newInstance(final DailyTasksScheduler scheduler, final AppSettings prefs, final DescriptionsDownloadTask task) {
    return new DescriptionsInitializer(scheduler, prefs, task);
  }

}
