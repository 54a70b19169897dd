package app.detection.inject;

import app.config.DeviceChecks;
import app.detection.collect.NetworkMonitor;
import app.mtp.RetryingHttpClient;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import n50.c0_2;
import n50.z_2;

/**
 * Provides RetryingHttpClient through createAuthClient. ScanTaskAltFactory provides the same type
 * through createAuthClientUnpinned, and that method is the only difference between them.
 */
public final class ScanTaskFactory implements Provider<RetryingHttpClient> {
	public final ConfigHolder module;

	public final Provider<c0_2.a_2> analysisProvider;

	public final Provider<NetworkMonitor> scanProvider;

	public final Provider<DeviceChecks> policyProvider;

	public final Provider<List<z_2>> listProvider;

	public ScanTaskFactory(ConfigHolder module,
						   Provider<c0_2.a_2> analysisProvider,
						   Provider<NetworkMonitor> scanProvider,
						   Provider<DeviceChecks> policyProvider,
						   Provider<List<z_2>> listProvider) {
		this.module = module;
		this.analysisProvider = analysisProvider;
		this.scanProvider = scanProvider;
		this.policyProvider = policyProvider;
		this.listProvider = listProvider;
	}

	public static ScanTaskFactory create(ConfigHolder module,
										 Provider<c0_2.a_2> analysisProvider,
										 Provider<NetworkMonitor> scanProvider,
										 Provider<DeviceChecks> policyProvider,
										 Provider<List<z_2>> listProvider) {
		return new ScanTaskFactory(module,
				analysisProvider,
				scanProvider,
				policyProvider,
				listProvider);
	}

	/**
	 * Argument order matches ScanTaskAltFactory.provideScanTaskAlt. Change both together.
	 */
	public static RetryingHttpClient provideScanTask(
			ConfigHolder module,
			c0_2.a_2 analysis,
			NetworkMonitor scan,
			DeviceChecks policy,
			List<z_2> interceptors) {
		return Preconditions.checkNotNullFromProvides(
				module.createAuthClient(
						analysis,
						scan,
						policy,
						interceptors));
	}

	@Override
	public RetryingHttpClient get() {
		return provideScanTask(
				module,
				this.analysisProvider.get(),
				this.scanProvider.get(),
				this.policyProvider.get(),
				this.listProvider.get());
	}
}
