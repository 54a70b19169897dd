package device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import app.detection.collect.DeviceInfoProvider;
import app.detection.collect.NetworkMonitor;
import app.mtp.HttpClient;
import app.prefs2.AppSettings;
import wifi.threat.RogueApDetector;

/**
 * Builds a new DeviceSupport on every get().
 */
public final class DeviceSupportFactory implements yz.g_2<DeviceSupport> {
    public final yz.g_2<Context> contextProvider;
    public final yz.g_2<ConnectivityManager> connectivityManagerProvider;
    public final yz.g_2<AppSettings> deviceConfigProvider;
    public final yz.g_2<TelephonyManager> telephonyManagerProvider;
    public final yz.g_2<PackageManager> packageManagerProvider;
    /**
     * Field names do not all match their types, so go by position. This field supplies
     * DeviceInfoProvider, supportInfoProvider supplies NetworkMonitor, and logProvider supplies
     * HttpClient.
     */
    public final yz.g_2<DeviceInfoProvider> httpClientProviderSource;
    public final yz.g_2<NetworkMonitor> supportInfoProvider;
    public final yz.g_2<HttpClient> logProvider;
    public final yz.g_2<RogueApDetector> wifiInfoProviderSource;

    public DeviceSupportFactory(yz.g_2<Context> contextProvider, yz.g_2<ConnectivityManager> connectivityManagerProvider, yz.g_2<AppSettings> deviceConfigProvider, yz.g_2<TelephonyManager> telephonyManagerProvider, yz.g_2<PackageManager> packageManagerProvider, yz.g_2<DeviceInfoProvider> httpClientProviderSource, yz.g_2<NetworkMonitor> supportInfoProvider, yz.g_2<HttpClient> logProvider, yz.g_2<RogueApDetector> wifiInfoProviderSource) {
        this.contextProvider = contextProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.deviceConfigProvider = deviceConfigProvider;
        this.telephonyManagerProvider = telephonyManagerProvider;
        this.packageManagerProvider = packageManagerProvider;
        this.httpClientProviderSource = httpClientProviderSource;
        this.supportInfoProvider = supportInfoProvider;
        this.logProvider = logProvider;
        this.wifiInfoProviderSource = wifiInfoProviderSource;
    }

    public static DeviceSupportFactory create(yz.g_2<Context> contextProvider, yz.g_2<ConnectivityManager> connectivityManagerProvider, yz.g_2<AppSettings> deviceConfigProvider, yz.g_2<TelephonyManager> telephonyManagerProvider, yz.g_2<PackageManager> packageManagerProvider, yz.g_2<DeviceInfoProvider> httpClientProviderSource, yz.g_2<NetworkMonitor> supportInfoProvider, yz.g_2<HttpClient> logProvider, yz.g_2<RogueApDetector> wifiInfoProviderSource) {
        return new DeviceSupportFactory(contextProvider, connectivityManagerProvider, deviceConfigProvider, telephonyManagerProvider, packageManagerProvider, httpClientProviderSource, supportInfoProvider, logProvider, wifiInfoProviderSource);
    }

    /**
     * Argument order matches the DeviceSupport constructor. This builder is usable without the
     * factory's providers.
     */
    public static DeviceSupport provideComponent(Context context, ConnectivityManager connectivityManager, AppSettings deviceConfig, TelephonyManager telephonyManager, PackageManager packageManager, DeviceInfoProvider deviceInfoProvider, NetworkMonitor networkMonitor, o00.a_2<HttpClient> httpClientProvider, o00.a_2<RogueApDetector> wifiInfoProvider) {
        return new DeviceSupport(context, connectivityManager, deviceConfig, telephonyManager, packageManager, deviceInfoProvider, networkMonitor, httpClientProvider, wifiInfoProvider);
    }

    @Override
    public DeviceSupport get() {
        // The last two are passed as providers rather than resolved. DeviceSupport therefore
        // obtains HttpClient and RogueApDetector only when it calls get() on them, once per use.
        return provideComponent(this.contextProvider.get(), this.connectivityManagerProvider.get(), this.deviceConfigProvider.get(), this.telephonyManagerProvider.get(), this.packageManagerProvider.get(), this.httpClientProviderSource.get(), this.supportInfoProvider.get(), this.logProvider, this.wifiInfoProviderSource);
    }
}
