/*
 * Dagger-style factory that turns three providers into an AppListScheduler. get() asks each
 * provider for its value at call time and passes the values to the static create. create always
 * builds a new scheduler, so two get() calls yield two distinct instances.
 */
package app.scan3;

import android.content.Context;

import app.config.DeviceChecks;

import work.WorkScheduler;

import dagger.internal.Provider;

/**
 * Builds an AppListScheduler from three Provider sources.
 */
public final class AppListSchedulerProvider
implements Provider<AppListScheduler>
{
  public final Provider<Context> contextProvider;
  public final Provider<DeviceChecks> receiverRegistryProvider;
  public final Provider<WorkScheduler> workManagerProvider;

  public AppListSchedulerProvider(Provider<Context> contextProvider, Provider<DeviceChecks> receiverRegistryProvider, Provider<WorkScheduler> workManagerProvider) {
    this.contextProvider = contextProvider;
    this.receiverRegistryProvider = receiverRegistryProvider;
    this.workManagerProvider = workManagerProvider;
  }

  /**
   * Only wraps the three providers, and nothing is resolved until get() runs.
   */
  public static AppListSchedulerProvider newInstance(
    Provider<Context> contextProvider, Provider<DeviceChecks> receiverRegistryProvider, Provider<WorkScheduler> workManagerProvider
  )
  { return new AppListSchedulerProvider(contextProvider, receiverRegistryProvider, workManagerProvider); }

  public static AppListScheduler create(
    Context context, DeviceChecks receiverRegistry, WorkScheduler workManager
  )
  { return new AppListScheduler(context, receiverRegistry, workManager); }

  @Override
  public AppListScheduler get() {
    return create(
      contextProvider.get(), receiverRegistryProvider.get(), workManagerProvider.get()
    );
  }
}
