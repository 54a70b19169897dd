/*
 * Dependency-injection provider for ScheduleJobJobHandler. create wraps a Provider of IJobEnqueue.
 * Each get call asks that provider for an IJobEnqueue and builds a new handler through
 * newInstance, so this class caches no handler.
 */
package com.gallarix.core.common.jobs;

import javax.inject.Provider;

public final class ScheduleJobJobHandler_Factory implements Provider<ScheduleJobJobHandler> {
  private final Provider<IJobEnqueue> mJobEnqueueProvider;

  public ScheduleJobJobHandler_Factory(Provider<IJobEnqueue> mJobEnqueueProvider) {
    this.mJobEnqueueProvider = mJobEnqueueProvider;
  }

  @Override
  public ScheduleJobJobHandler get() {
    return newInstance(mJobEnqueueProvider.get());
  }

  public static ScheduleJobJobHandler_Factory create(
      Provider<IJobEnqueue> mJobEnqueueProvider) {
    return new ScheduleJobJobHandler_Factory(mJobEnqueueProvider);
  }

  public static ScheduleJobJobHandler newInstance(IJobEnqueue mJobEnqueue) {
    return new ScheduleJobJobHandler(mJobEnqueue);
  }
}
