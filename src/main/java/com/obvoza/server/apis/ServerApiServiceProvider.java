/*
 * Dagger provider that assembles a ServerApiService. Each get call creates a bare service with
 * newInstance and then fills its five public fields through ServerApiInjector, using values
 * fetched from the held providers at that moment. Whether those dependencies are shared between
 * services therefore depends on how each inner provider is scoped, while the service itself is new
 * on every call. create is a static factory with the same argument order as the constructor.
 */
package com.obvoza.server.apis;

import device.DeviceSupport;
import app.mtp.RequestExecutor;
import gateway.GatewayUrls;
import app.detection.collect.DeviceInfoProvider;
import app.prefs2.AppSettings;

public final class ServerApiServiceProvider implements dagger.internal.Provider {
    public final dagger.internal.Provider<DeviceSupport> appConfigProvider;
    public final dagger.internal.Provider<RequestExecutor> httpClientProvider;
    public final dagger.internal.Provider<GatewayUrls> deviceInfoProvider;
    public final dagger.internal.Provider<DeviceInfoProvider> versionInfoProvider;
    public final dagger.internal.Provider<AppSettings> dashboardConfigProvider;

    /**
     * The five provider types all differ, so passing the arguments in the wrong order fails to
     * compile instead of injecting the wrong dependency.
     */
    public ServerApiServiceProvider(dagger.internal.Provider<DeviceSupport> appConfigProvider, dagger.internal.Provider<RequestExecutor> httpClientProvider, dagger.internal.Provider<GatewayUrls> deviceInfoProvider, dagger.internal.Provider<DeviceInfoProvider> versionInfoProvider, dagger.internal.Provider<AppSettings> dashboardConfigProvider) {
        this.appConfigProvider = appConfigProvider;
        this.httpClientProvider = httpClientProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.versionInfoProvider = versionInfoProvider;
        this.dashboardConfigProvider = dashboardConfigProvider;
    }

    public static ServerApiServiceProvider create(dagger.internal.Provider<DeviceSupport> appConfigProvider, dagger.internal.Provider<RequestExecutor> httpClientProvider, dagger.internal.Provider<GatewayUrls> deviceInfoProvider, dagger.internal.Provider<DeviceInfoProvider> versionInfoProvider, dagger.internal.Provider<AppSettings> dashboardConfigProvider) {
        return new ServerApiServiceProvider(appConfigProvider, httpClientProvider, deviceInfoProvider, versionInfoProvider, dashboardConfigProvider);
    }

    /**
     * Returns a service whose fields are all null; it cannot be used until all five injections
     * have run.
     */
    public static ServerApiService newInstance() {
        return new ServerApiService();
    }

    @Override
    public ServerApiService get() {
        ServerApiService instance = newInstance();
        // The injections only assign fields, so their order does not matter, but all five must run
        // before the instance is returned or later calls hit a null field.
        ServerApiInjector.injectAppConfig(instance, this.appConfigProvider.get());
        ServerApiInjector.injectHttpClient(instance, this.httpClientProvider.get());
        ServerApiInjector.injectDeviceInfo(instance, this.deviceInfoProvider.get());
        ServerApiInjector.injectVersionInfo(instance, this.versionInfoProvider.get());
        ServerApiInjector.injectDashboardConfig(instance, this.dashboardConfigProvider.get());
        return instance;
    }
}
