/*
 * Builds BatteryUtils objects for dependency injection. The factory keeps one provider for each
 * constructor argument and asks every provider for a value each time get() is called. The static
 * create method wraps four providers in a new factory. newInstance builds the object directly from
 * values the caller has already resolved, with no providers involved.
 */
package com.gallarix.core.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import com.gallarix.core.common.prefs.PersistenceManager2;

import javax.inject.Provider;

public final class BatteryUtils_Factory implements Provider<BatteryUtils> {
  private final Provider<PowerManager> powerManagerProvider;

  private final Provider<PersistenceManager2> persistenceManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<Context> contextProvider;

  public BatteryUtils_Factory(
      Provider<PowerManager> powerManagerProvider,
      Provider<PersistenceManager2> persistenceManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<Context> contextProvider) {
    this.powerManagerProvider = powerManagerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BatteryUtils get() {
    // The values are fetched in constructor-argument order: power manager, persistence manager,
    // activity manager, then context. Each call returns a new BatteryUtils, because nothing is
    // cached here.
    return newInstance(
        powerManagerProvider.get(),
        persistenceManagerProvider.get(),
        activityManagerProvider.get(),
        contextProvider.get());
  }

  /**
   * Returns a new factory on every call, rather than a shared one.
   */
  public static BatteryUtils_Factory create(
      Provider<PowerManager> powerManagerProvider,
      Provider<PersistenceManager2> persistenceManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<Context> contextProvider) {
    return new BatteryUtils_Factory(
        powerManagerProvider,
        persistenceManagerProvider,
        activityManagerProvider,
        contextProvider);
  }

  public static BatteryUtils newInstance(
      PowerManager powerManager,
      PersistenceManager2 persistenceManager,
      ActivityManager activityManager,
      Context context) {
    return new BatteryUtils(powerManager, persistenceManager, activityManager, context);
  }
}
