/*
 * Supplies a RetryingHttpClient for injection, built by SecurityModule.createAuthClientUnpinned
 * from an OkHttpClient.Builder, a NetworkMonitor, DeviceChecks and an interceptor list. Every
 * get() resolves all four providers and asks the module for a client, and a null client is
 * rejected with NullPointerException. ScanTaskFactory is built the same way but calls a different
 * module method.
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

public final class ScanTaskAltFactory implements Provider<RetryingHttpClient> {
    public final SecurityModule module;

    /**
     * analysisProvider yields the OkHttpClient.Builder, scanProvider the NetworkMonitor, and
     * policyProvider the DeviceChecks that the client is built from.
     */
    public final Provider<OkHttpClient.Builder> analysisProvider;

    public final Provider<NetworkMonitor> scanProvider;

    public final Provider<DeviceChecks> policyProvider;

    public final Provider<List<Interceptor>> listProvider;

    public ScanTaskAltFactory(SecurityModule module,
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

    public static ScanTaskAltFactory create(SecurityModule module,
                                            Provider<OkHttpClient.Builder> analysisProvider,
                                            Provider<NetworkMonitor> scanProvider,
                                            Provider<DeviceChecks> policyProvider,
                                            Provider<List<Interceptor>> listProvider) {
        return new ScanTaskAltFactory(module,
                analysisProvider,
                scanProvider,
                policyProvider,
                listProvider);
    }

    /**
     * The values reach createAuthClientUnpinned in parameter order. ScanTaskFactory passes the
     * same four values to createAuthClient instead.
     */
    public static RetryingHttpClient provideScanTaskAlt(
            SecurityModule module,
            OkHttpClient.Builder analysis,
            NetworkMonitor scan,
            DeviceChecks policy,
            List<Interceptor> interceptors) {
        return Preconditions.checkNotNullFromProvides(
                module.createAuthClientUnpinned(
                        analysis,
                        scan,
                        policy,
                        interceptors));
    }

    @Override
    public RetryingHttpClient get() {
        // The four providers are resolved left to right before the module call. An exception from
        // any of them stops the build, and the module is not called.
        return provideScanTaskAlt(
                module,
                this.analysisProvider.get(),
                this.scanProvider.get(),
                this.policyProvider.get(),
                this.listProvider.get());
    }
}
