/*
 * Dagger factory that builds a new DeviceSupport on every get(). Seven of its nine providers are
 * resolved to instances at get() time. The HttpClient and RogueApDetector providers are passed on
 * unresolved to the constructor's javax.inject.Provider parameters, so DeviceSupport fetches those
 * two objects only when it uses them. create and provideComponent are static entry points: one
 * only stores providers, the other builds directly from instances.
 */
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

public final class DeviceSupportFactory implements dagger.internal.Provider<DeviceSupport> {
    public final dagger.internal.Provider<Context> contextProvider;
    public final dagger.internal.Provider<ConnectivityManager> connectivityManagerProvider;
    public final dagger.internal.Provider<AppSettings> deviceConfigProvider;
    public final dagger.internal.Provider<TelephonyManager> telephonyManagerProvider;
    public final dagger.internal.Provider<PackageManager> packageManagerProvider;
    /**
     * Field names don't match their types here. This field supplies the DeviceInfoProvider,
     * supportInfoProvider supplies the NetworkMonitor and logProvider supplies the HttpClient.
     * get() passes them in that order.
     */
    public final dagger.internal.Provider<DeviceInfoProvider> httpClientProviderSource;
    public final dagger.internal.Provider<NetworkMonitor> supportInfoProvider;
    public final dagger.internal.Provider<HttpClient> logProvider;
    public final dagger.internal.Provider<RogueApDetector> wifiInfoProviderSource;

    public DeviceSupportFactory(dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<ConnectivityManager> connectivityManagerProvider, dagger.internal.Provider<AppSettings> deviceConfigProvider, dagger.internal.Provider<TelephonyManager> telephonyManagerProvider, dagger.internal.Provider<PackageManager> packageManagerProvider, dagger.internal.Provider<DeviceInfoProvider> httpClientProviderSource, dagger.internal.Provider<NetworkMonitor> supportInfoProvider, dagger.internal.Provider<HttpClient> logProvider, dagger.internal.Provider<RogueApDetector> wifiInfoProviderSource) {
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

    /**
     * Same as the constructor: stores the nine providers without calling any of them.
     */
    public static DeviceSupportFactory create(dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<ConnectivityManager> connectivityManagerProvider, dagger.internal.Provider<AppSettings> deviceConfigProvider, dagger.internal.Provider<TelephonyManager> telephonyManagerProvider, dagger.internal.Provider<PackageManager> packageManagerProvider, dagger.internal.Provider<DeviceInfoProvider> httpClientProviderSource, dagger.internal.Provider<NetworkMonitor> supportInfoProvider, dagger.internal.Provider<HttpClient> logProvider, dagger.internal.Provider<RogueApDetector> wifiInfoProviderSource) {
        return new DeviceSupportFactory(contextProvider, connectivityManagerProvider, deviceConfigProvider, telephonyManagerProvider, packageManagerProvider, httpClientProviderSource, supportInfoProvider, logProvider, wifiInfoProviderSource);
    }

    /**
     * Builds a DeviceSupport directly from dependencies already resolved, with no factory instance
     * needed.
     */
    public static DeviceSupport provideComponent(Context context, ConnectivityManager connectivityManager, AppSettings deviceConfig, TelephonyManager telephonyManager, PackageManager packageManager, DeviceInfoProvider deviceInfoProvider, NetworkMonitor networkMonitor, javax.inject.Provider<HttpClient> httpClientProvider, javax.inject.Provider<RogueApDetector> wifiInfoProvider) {
        return new DeviceSupport(context, connectivityManager, deviceConfig, telephonyManager, packageManager, deviceInfoProvider, networkMonitor, httpClientProvider, wifiInfoProvider);
    }

    /**
     * No caching: each call resolves the providers again and returns a distinct DeviceSupport.
     */
    @Override
    public DeviceSupport get() {
        return provideComponent(this.contextProvider.get(), this.connectivityManagerProvider.get(), this.deviceConfigProvider.get(), this.telephonyManagerProvider.get(), this.packageManagerProvider.get(), this.httpClientProviderSource.get(), this.supportInfoProvider.get(), this.logProvider, this.wifiInfoProviderSource);
    }
}
