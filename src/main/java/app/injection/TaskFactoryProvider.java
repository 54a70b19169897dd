/*
 * Builds an AppReportApi from a SettingsStore, GatewayUrls and a source of RequestExecutor
 * instances. The RequestExecutor provider is passed through unresolved, so AppReportApi decides
 * when, and how often, to obtain an executor.
 */
package app.injection;

import app.mtp.RequestExecutor;
import gateway.GatewayUrls;
import gateway.SettingsStore;
import dagger.internal.Provider;

public final class TaskFactoryProvider implements Provider<AppReportApi> {
  public final Provider<SettingsStore> configProvider;

  public final Provider<GatewayUrls> storeProvider;

  public final Provider<RequestExecutor> clockProvider;

  public TaskFactoryProvider(Provider<SettingsStore> configProvider,
      Provider<GatewayUrls> storeProvider, Provider<RequestExecutor> clockProvider) {
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.clockProvider = clockProvider;
  }

  /**
   * Only config and store are resolved here; clockProvider goes in as the provider object itself,
   * which createTask accepts as a javax.inject.Provider.
   */
  @Override
  public AppReportApi get() {
    return createTask(configProvider.get(), storeProvider.get(), clockProvider);
  }

  public static TaskFactoryProvider create(Provider<SettingsStore> configProvider,
      Provider<GatewayUrls> storeProvider, Provider<RequestExecutor> clockProvider) {
    return new TaskFactoryProvider(configProvider, storeProvider, clockProvider);
  }

  public static AppReportApi createTask(SettingsStore config, GatewayUrls store,
      javax.inject.Provider<RequestExecutor> clock) {
    return new AppReportApi(config, store, clock);
  }
}
