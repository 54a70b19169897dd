/*
 * Static setters that write each dependency into the matching public field of a ServerApiService.
 * ServerApiServiceProvider calls all five right after constructing the service, and until then
 * those fields are null. Each method only assigns, so calling one again replaces the earlier
 * value.
 */
package com.obvoza.server.apis;

import device.DeviceSupport;
import app.mtp.RequestExecutor;
import gateway.GatewayUrls;
import app.detection.collect.DeviceInfoProvider;
import app.prefs2.AppSettings;

public final class ServerApiInjector {
    public static void injectVersionInfo(ServerApiService instance, DeviceInfoProvider versionInfo) {
        instance.versionInfo = versionInfo;
    }

    public static void injectHttpClient(ServerApiService instance, RequestExecutor httpClient) {
        instance.httpClient = httpClient;
    }

    public static void injectDeviceInfo(ServerApiService instance, GatewayUrls deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }

    public static void injectDashboardConfig(ServerApiService instance, AppSettings dashboardConfig) {
        instance.dashboardConfig = dashboardConfig;
    }

    public static void injectAppConfig(ServerApiService instance, DeviceSupport appConfig) {
        instance.appConfig = appConfig;
    }
}
