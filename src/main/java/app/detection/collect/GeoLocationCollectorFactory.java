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


/**
 * Provider that builds a new GeoLocationCollector on every get(); nothing is cached here.
 */
public final class GeoLocationCollectorFactory implements Provider<GeoLocationCollector> {
	/**
	 * Field names do not follow their types. collectorProvider feeds the retrying client,
	 * configProvider the insecure client and settingsProvider the plain client, in the collector's
	 * constructor order.
	 */
	public final Provider<RetryingHttpClient> collectorProvider;
	public final Provider<InsecureHttpClient> configProvider;
	public final Provider<HttpClient> settingsProvider;
	public final Provider<WifiManager> wifiManagerProvider;
	public final Provider<DeviceInfoProvider> androidModuleProvider;
	public final Provider<ArpTable> trackerProvider;
	public final Provider<ConnectivityManager> connectivityManagerProvider;
	public final Provider<GeoLocationUtils> locationSourceProvider;
	public final Provider<CertificateThreatDao> keyVerifierProvider;
	public final Provider<AppSettings> featureFlagsProvider;
	public final Provider<OkHttpClient.Builder> httpClientFactoryProvider;
	public final Provider<List<Interceptor>> listProvider;

	public GeoLocationCollectorFactory(Provider<RetryingHttpClient> collectorProvider, Provider<InsecureHttpClient> configProvider, Provider<HttpClient> settingsProvider, Provider<WifiManager> wifiManagerProvider, Provider<DeviceInfoProvider> androidModuleProvider, Provider<ArpTable> trackerProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<GeoLocationUtils> locationSourceProvider, Provider<CertificateThreatDao> keyVerifierProvider, Provider<AppSettings> featureFlagsProvider, Provider<OkHttpClient.Builder> httpClientFactoryProvider, Provider<List<Interceptor>> listProvider) {
		this.collectorProvider = collectorProvider;
		this.configProvider = configProvider;
		this.settingsProvider = settingsProvider;
		this.wifiManagerProvider = wifiManagerProvider;
		this.androidModuleProvider = androidModuleProvider;
		this.trackerProvider = trackerProvider;
		this.connectivityManagerProvider = connectivityManagerProvider;
		this.locationSourceProvider = locationSourceProvider;
		this.keyVerifierProvider = keyVerifierProvider;
		this.featureFlagsProvider = featureFlagsProvider;
		this.httpClientFactoryProvider = httpClientFactoryProvider;
		this.listProvider = listProvider;
	}

	/**
	 * Same as the constructor. Providers must be given in the order the fields are declared.
	 */
	public static GeoLocationCollectorFactory create(Provider<RetryingHttpClient> collectorProvider, Provider<InsecureHttpClient> configProvider, Provider<HttpClient> settingsProvider, Provider<WifiManager> wifiManagerProvider, Provider<DeviceInfoProvider> androidModuleProvider, Provider<ArpTable> trackerProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<GeoLocationUtils> locationSourceProvider, Provider<CertificateThreatDao> keyVerifierProvider, Provider<AppSettings> featureFlagsProvider, Provider<OkHttpClient.Builder> httpClientFactoryProvider, Provider<List<Interceptor>> listProvider) {
		return new GeoLocationCollectorFactory(collectorProvider, configProvider, settingsProvider, wifiManagerProvider, androidModuleProvider, trackerProvider, connectivityManagerProvider, locationSourceProvider, keyVerifierProvider, featureFlagsProvider, httpClientFactoryProvider, listProvider);
	}

	/**
	 * Builds the collector from already resolved dependencies. Arguments are forwarded in the
	 * exact order of GeoLocationCollector's constructor.
	 */
	public static GeoLocationCollector newInstance(javax.inject.Provider<RetryingHttpClient> dynamicHttpClientProvider, javax.inject.Provider<InsecureHttpClient> insecureHttpClientProvider, javax.inject.Provider<HttpClient> httpClientProvider, WifiManager wifiManager, DeviceInfoProvider deviceInfoProvider, ArpTable arpTable, ConnectivityManager connectivityManager, GeoLocationUtils locationSource, CertificateThreatDao keyVerifier, AppSettings featureFlags, javax.inject.Provider<OkHttpClient.Builder> httpClientFactoryProvider, List<Interceptor> interceptors) {
		return new GeoLocationCollector(dynamicHttpClientProvider, insecureHttpClientProvider, httpClientProvider, wifiManager, deviceInfoProvider, arpTable, connectivityManager, locationSource, keyVerifier, featureFlags, httpClientFactoryProvider, interceptors);
	}

	@Override
	public GeoLocationCollector get() {
		// The three HTTP-client providers and httpClientFactoryProvider are passed on as
		// suppliers, so get() resolves none of them. Every other dependency is resolved anew on
		// each call.
		return newInstance(this.collectorProvider, this.configProvider, this.settingsProvider, this.wifiManagerProvider.get(), this.androidModuleProvider.get(), this.trackerProvider.get(), this.connectivityManagerProvider.get(), this.locationSourceProvider.get(), this.keyVerifierProvider.get(), this.featureFlagsProvider.get(), this.httpClientFactoryProvider, this.listProvider.get());
	}
}
