/*
 * Supplies a RetryingHttpClient for injection by passing a resolved OkHttpClient.Builder,
 * NetworkMonitor, DeviceChecks and interceptor list to SecurityModule.createAuthClient. Each get()
 * resolves all four providers again and rejects a null client with NullPointerException.
 */
package app.detection.inject;

import app.config.DeviceChecks;
import app.detection.collect.NetworkMonitor;
import app.mtp.RetryingHttpClient;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;

public final class ScanTaskFactory implements Provider<RetryingHttpClient> {
	public final SecurityModule module;

	public final Provider<OkHttpClient.Builder> analysisProvider;

	public final Provider<NetworkMonitor> scanProvider;

	public final Provider<DeviceChecks> policyProvider;

	public final Provider<List<Interceptor>> listProvider;

	public ScanTaskFactory(SecurityModule module,
						   Provider<OkHttpClient.Builder> analysisProvider,
						   Provider<NetworkMonitor> scanProvider,
						   Provider<DeviceChecks> policyProvider,
						   Provider<List<Interceptor>> listProvider) {
		this.module = module;
		this.analysisProvider = analysisProvider;
		this.scanProvider = scanProvider;
		this.policyProvider = policyProvider;
		this.listProvider = listProvider;
	}

	public static ScanTaskFactory create(SecurityModule module,
										 Provider<OkHttpClient.Builder> analysisProvider,
										 Provider<NetworkMonitor> scanProvider,
										 Provider<DeviceChecks> policyProvider,
										 Provider<List<Interceptor>> listProvider) {
		return new ScanTaskFactory(module,
				analysisProvider,
				scanProvider,
				policyProvider,
				listProvider);
	}

	/**
	 * Takes the same inputs as ScanTaskAltFactory.provideScanTaskAlt and differs only in the
	 * module method it calls. Both bind RetryingHttpClient, so neither class decides which one an
	 * injection site receives.
	 */
	public static RetryingHttpClient provideScanTask(
			SecurityModule module,
			OkHttpClient.Builder analysis,
			NetworkMonitor scan,
			DeviceChecks policy,
			List<Interceptor> interceptors) {
		return Preconditions.checkNotNullFromProvides(
				module.createAuthClient(
						analysis,
						scan,
						policy,
						interceptors));
	}

	@Override
	public RetryingHttpClient get() {
		// Providers are resolved left to right, and a failure in any one skips the module call.
		return provideScanTask(
				module,
				this.analysisProvider.get(),
				this.scanProvider.get(),
				this.policyProvider.get(),
				this.listProvider.get());
	}
}
