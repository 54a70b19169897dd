/*
 * Builds GeoLocationCollector instances for dependency injection from twelve providers. get()
 * resolves most providers at call time and passes the resolved objects. The three HTTP client
 * providers and the OkHttpClient.Builder provider are handed through unresolved, so the collector
 * obtains those itself later. Every get() constructs a new collector. create builds a factory, and
 * newInstance builds a collector from values that are already resolved.
 */
package app.detection.collect;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.api2.CertificateThreatDao;
import app.config.ArpTable;
import app.config.GeoLocationUtils;
import app.mtp.HttpClient;
import app.mtp.InsecureHttpClient;
import app.mtp.RetryingHttpClient;
import app.prefs2.AppSettings;

import dagger.internal.Provider;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;


public final class GeoLocationCollectorFactory implements Provider<GeoLocationCollector> {
	/**
	 * The first three providers and httpClientFactoryProvider are forwarded as
	 * javax.inject.Provider objects. The other eight are asked for a value on every get() call.
	 */
	public final Provider<RetryingHttpClient> retryingHttpClientProvider;
	public final Provider<InsecureHttpClient> insecureHttpClientProvider;
	public final Provider<HttpClient> httpClientProvider;
	public final Provider<WifiManager> wifiManagerProvider;
	public final Provider<DeviceInfoProvider> deviceInfoProviderProvider;
	public final Provider<ArpTable> arpTableProvider;
	public final Provider<ConnectivityManager> connectivityManagerProvider;
	public final Provider<GeoLocationUtils> geoLocationUtilsProvider;
	public final Provider<CertificateThreatDao> certificateThreatDaoProvider;
	public final Provider<AppSettings> appSettingsProvider;
	public final Provider<OkHttpClient.Builder> httpClientFactoryProvider;
	/**
	 * The interceptor list is fetched on each get(), so each collector receives whatever list the
	 * provider returns at that moment.
	 */
	public final Provider<List<Interceptor>> listProvider;

	public GeoLocationCollectorFactory(Provider<RetryingHttpClient> retryingHttpClientProvider, Provider<InsecureHttpClient> insecureHttpClientProvider, Provider<HttpClient> httpClientProvider, Provider<WifiManager> wifiManagerProvider, Provider<DeviceInfoProvider> deviceInfoProviderProvider, Provider<ArpTable> arpTableProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<GeoLocationUtils> geoLocationUtilsProvider, Provider<CertificateThreatDao> certificateThreatDaoProvider, Provider<AppSettings> appSettingsProvider, Provider<OkHttpClient.Builder> httpClientFactoryProvider, Provider<List<Interceptor>> listProvider) {
		this.retryingHttpClientProvider = retryingHttpClientProvider;
		this.insecureHttpClientProvider = insecureHttpClientProvider;
		this.httpClientProvider = httpClientProvider;
		this.wifiManagerProvider = wifiManagerProvider;
		this.deviceInfoProviderProvider = deviceInfoProviderProvider;
		this.arpTableProvider = arpTableProvider;
		this.connectivityManagerProvider = connectivityManagerProvider;
		this.geoLocationUtilsProvider = geoLocationUtilsProvider;
		this.certificateThreatDaoProvider = certificateThreatDaoProvider;
		this.appSettingsProvider = appSettingsProvider;
		this.httpClientFactoryProvider = httpClientFactoryProvider;
		this.listProvider = listProvider;
	}

	/**
	 * Same result as calling the constructor; it gives generated code a static entry point.
	 */
	public static GeoLocationCollectorFactory create(Provider<RetryingHttpClient> retryingHttpClientProvider, Provider<InsecureHttpClient> insecureHttpClientProvider, Provider<HttpClient> httpClientProvider, Provider<WifiManager> wifiManagerProvider, Provider<DeviceInfoProvider> deviceInfoProviderProvider, Provider<ArpTable> arpTableProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<GeoLocationUtils> geoLocationUtilsProvider, Provider<CertificateThreatDao> certificateThreatDaoProvider, Provider<AppSettings> appSettingsProvider, Provider<OkHttpClient.Builder> httpClientFactoryProvider, Provider<List<Interceptor>> listProvider) {
		return new GeoLocationCollectorFactory(retryingHttpClientProvider, insecureHttpClientProvider, httpClientProvider, wifiManagerProvider, deviceInfoProviderProvider, arpTableProvider, connectivityManagerProvider, geoLocationUtilsProvider, certificateThreatDaoProvider, appSettingsProvider, httpClientFactoryProvider, listProvider);
	}

	/**
	 * Callers can use this without a factory instance. The arguments follow the
	 * GeoLocationCollector constructor's order, where locationSource and keyVerifier come before
	 * featureFlags.
	 */
	public static GeoLocationCollector newInstance(javax.inject.Provider<RetryingHttpClient> dynamicHttpClientProvider, javax.inject.Provider<InsecureHttpClient> insecureHttpClientProvider, javax.inject.Provider<HttpClient> httpClientProvider, WifiManager wifiManager, DeviceInfoProvider deviceInfoProvider, ArpTable arpTable, ConnectivityManager connectivityManager, GeoLocationUtils locationSource, CertificateThreatDao keyVerifier, AppSettings featureFlags, javax.inject.Provider<OkHttpClient.Builder> httpClientFactoryProvider, List<Interceptor> interceptors) {
		return new GeoLocationCollector(dynamicHttpClientProvider, insecureHttpClientProvider, httpClientProvider, wifiManager, deviceInfoProvider, arpTable, connectivityManager, locationSource, keyVerifier, featureFlags, httpClientFactoryProvider, interceptors);
	}

	@Override
	public GeoLocationCollector get() {
		// Java evaluates these arguments left to right, so the providers are queried in this
		// order. A provider that throws stops construction before any later provider is touched.
		return newInstance(this.retryingHttpClientProvider, this.insecureHttpClientProvider, this.httpClientProvider, this.wifiManagerProvider.get(), this.deviceInfoProviderProvider.get(), this.arpTableProvider.get(), this.connectivityManagerProvider.get(), this.geoLocationUtilsProvider.get(), this.certificateThreatDaoProvider.get(), this.appSettingsProvider.get(), this.httpClientFactoryProvider, this.listProvider.get());
	}
}
