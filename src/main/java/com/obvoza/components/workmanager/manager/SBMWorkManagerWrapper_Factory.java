/*
 * Supplies SBMWorkManagerWrapper instances to a javax.inject provider graph. It keeps one provider
 * for each constructor dependency, and each get() call pulls a value from all five providers and
 * builds a new wrapper through newInstance. create builds the factory itself from the same five
 * providers, in the constructor's order.
 */
package com.obvoza.components.workmanager.manager;

import android.app.AlarmManager;
import android.content.Context;

import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.ForegroundServiceUtils;

import javax.inject.Provider;

public final class SBMWorkManagerWrapper_Factory implements Provider<SBMWorkManagerWrapper> {
  private final Provider<Context> contextProvider;

  private final Provider<PersistenceManager2> persistenceManagerProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  private final Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider;

  private final Provider<IJobHandlerFactory> jobHandlerFactoryProvider;

  public SBMWorkManagerWrapper_Factory(Provider<Context> contextProvider,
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

  /**
   * Nothing is cached here: two get() calls return two distinct wrappers, and whether their
   * dependencies are shared depends on the providers.
   */
  @Override
  public SBMWorkManagerWrapper get() {
    return newInstance(contextProvider.get(), persistenceManagerProvider.get(), alarmManagerProvider.get(), foregroundServiceUtilsProvider.get(), jobHandlerFactoryProvider.get());
  }

  public static SBMWorkManagerWrapper_Factory create(
      Provider<Context> contextProvider,
      Provider<PersistenceManager2> persistenceManagerProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider,
      Provider<IJobHandlerFactory> jobHandlerFactoryProvider) {
    return new SBMWorkManagerWrapper_Factory(contextProvider, persistenceManagerProvider, alarmManagerProvider, foregroundServiceUtilsProvider, jobHandlerFactoryProvider);
  }

  /**
   * Builds a wrapper directly from already-resolved dependencies without touching any provider;
   * get() delegates here.
   */
  public static SBMWorkManagerWrapper newInstance(Context context,
      PersistenceManager2 persistenceManager, AlarmManager alarmManager,
      ForegroundServiceUtils foregroundServiceUtils, IJobHandlerFactory jobHandlerFactory) {
    return new SBMWorkManagerWrapper(context, persistenceManager, alarmManager, foregroundServiceUtils, jobHandlerFactory);
  }
}
