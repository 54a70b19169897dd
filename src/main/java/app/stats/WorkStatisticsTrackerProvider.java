/*
 * Hands out WorkStatisticsTracker instances through a singleton provider kept in InstanceHolder.
 * Each get creates a separate tracker with empty maps, so statistics are shared only if one
 * tracker is kept and reused.
 */
package app.stats;

import dagger.internal.Provider;

public final class WorkStatisticsTrackerProvider implements Provider<WorkStatisticsTracker> {
  @Override
  public WorkStatisticsTracker get() {
    return createTracker();
  }

  public static WorkStatisticsTrackerProvider instance() {
    return InstanceHolder.INSTANCE;
  }

  public static WorkStatisticsTracker createTracker() {
    return new WorkStatisticsTracker();
  }

  public static final class InstanceHolder {
    public static final WorkStatisticsTrackerProvider INSTANCE = new WorkStatisticsTrackerProvider();
  }
}
