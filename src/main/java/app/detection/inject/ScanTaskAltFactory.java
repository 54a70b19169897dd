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
 * Mirror of ScanTaskFactory, except that clients come from createAuthClientUnpinned. Keep the
 * fields, parameter order and resolution in step with it so both providers take identical inputs.
 */
public final class ScanTaskAltFactory implements Provider<RetryingHttpClient> {
    public final ConfigHolder module;

    public final Provider<c0_2.a_2> analysisProvider;

    public final Provider<NetworkMonitor> scanProvider;

    public final Provider<DeviceChecks> policyProvider;

    public final Provider<List<z_2>> listProvider;

    public ScanTaskAltFactory(ConfigHolder module,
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

    public static ScanTaskAltFactory create(ConfigHolder module,
                                            Provider<c0_2.a_2> analysisProvider,
                                            Provider<NetworkMonitor> scanProvider,
                                            Provider<DeviceChecks> policyProvider,
                                            Provider<List<z_2>> listProvider) {
        return new ScanTaskAltFactory(module,
                analysisProvider,
                scanProvider,
                policyProvider,
                listProvider);
    }

    /**
     * The only line that differs from ScanTaskFactory.provideScanTask is the module call. The
     * result still passes through Checks.checkNotNull.
     */
    public static RetryingHttpClient provideScanTaskAlt(
            ConfigHolder module,
            c0_2.a_2 analysis,
            NetworkMonitor scan,
            DeviceChecks policy,
            List<z_2> interceptors) {
        return Preconditions.checkNotNullFromProvides(
                module.createAuthClientUnpinned(
                        analysis,
                        scan,
                        policy,
                        interceptors));
    }

    @Override
    public RetryingHttpClient get() {
        return provideScanTaskAlt(
                module,
                this.analysisProvider.get(),
                this.scanProvider.get(),
                this.policyProvider.get(),
                this.listProvider.get());
    }
}
