/*
 * Supplies CoreWorkManagerWrapper instances from one provider per constructor argument. On every
 * get() it asks each provider for a value and builds a new wrapper with them. Whether those values
 * are shared or fresh depends only on the providers supplied. Arguments are always passed in
 * constructor order: context, persistence manager, alarm manager, foreground service utilities,
 * job handler factory.
 */
package com.gallarix.core.components.work_manager.manager;

import android.app.AlarmManager;
import android.content.Context;

import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.ForegroundServiceUtils;

import javax.inject.Provider;

public final class CoreWorkManagerWrapper_Factory implements Provider<CoreWorkManagerWrapper> {
  /**
   * Providers are kept rather than their values, so every get() asks them again.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PersistenceManager2> persistenceManagerProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  private final Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider;

  private final Provider<IJobHandlerFactory> jobHandlerFactoryProvider;

  public CoreWorkManagerWrapper_Factory(
      Provider<Context> contextProvider,
      Provider<PersistenceManager2> persistenceManagerProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider,
      Provider<IJobHandlerFactory> jobHandlerFactoryProvider) {
    this.contextProvider = contextProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.alarmManagerProvider = alarmManagerProvider;
    this.foregroundServiceUtilsProvider = foregroundServiceUtilsProvider;
    this.jobHandlerFactoryProvider = jobHandlerFactoryProvider;
  }

  @Override
  public CoreWorkManagerWrapper get() {
    return newInstance(
        contextProvider.get(),
        persistenceManagerProvider.get(),
        alarmManagerProvider.get(),
        foregroundServiceUtilsProvider.get(),
        jobHandlerFactoryProvider.get());
  }

  /**
   * Static creator equal to the constructor, taking the providers in the same order.
   */
  public static CoreWorkManagerWrapper_Factory create(
      Provider<Context> contextProvider,
      Provider<PersistenceManager2> persistenceManagerProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider,
      Provider<IJobHandlerFactory> jobHandlerFactoryProvider) {
    return new CoreWorkManagerWrapper_Factory(
        contextProvider,
        persistenceManagerProvider,
        alarmManagerProvider,
        foregroundServiceUtilsProvider,
        jobHandlerFactoryProvider);
  }

  /**
   * Builds a wrapper straight from concrete values, without providers, for callers that already
   * hold every dependency.
   */
  public static CoreWorkManagerWrapper newInstance(
      Context context,
      PersistenceManager2 persistenceManager2,
      AlarmManager alarmManager,
      ForegroundServiceUtils foregroundServiceUtils,
      IJobHandlerFactory jobHandlerFactory) {
    return new CoreWorkManagerWrapper(
        context,
        persistenceManager2,
        alarmManager,
        foregroundServiceUtils,
        jobHandlerFactory);
  }
}
