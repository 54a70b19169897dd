package app.scan3;

import android.content.Context;

import app.config.DeviceChecks;

import work.WorkScheduler;

import yz.g_2;

/**
 * Builds an AppListScheduler from three g_2 sources.
 */
public final class AppListSchedulerProvider
implements g_2<AppListScheduler>
{
  public final g_2<Context> contextProvider;
  public final g_2<DeviceChecks> receiverRegistryProvider;
  public final g_2<WorkScheduler> workManagerProvider;

  public AppListSchedulerProvider(g_2<Context> contextProvider, g_2<DeviceChecks> receiverRegistryProvider, g_2<WorkScheduler> workManagerProvider) {
    this.contextProvider = contextProvider;
    this.receiverRegistryProvider = receiverRegistryProvider;
    this.workManagerProvider = workManagerProvider;
  }

  public static AppListSchedulerProvider newInstance(
    g_2<Context> contextProvider, g_2<DeviceChecks> receiverRegistryProvider, g_2<WorkScheduler> workManagerProvider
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
