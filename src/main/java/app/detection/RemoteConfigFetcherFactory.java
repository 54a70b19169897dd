/*
 * Dagger provider for RemoteConfigFetcher. Each get() resolves the gateway URLs, device support
 * and request executor from their providers and builds a new fetcher, so repeat calls never share
 * an instance.
 */
package app.detection;

import app.mtp.RequestExecutor;
import device.DeviceSupport;
import gateway.GatewayUrls;
import dagger.internal.Provider;

public final class RemoteConfigFetcherFactory implements Provider<RemoteConfigFetcher> {

    public final Provider<GatewayUrls> gatewayUrlsProvider;
    public final Provider<DeviceSupport> deviceSupportProvider;
    public final Provider<RequestExecutor> requestExecutorProvider;

    public RemoteConfigFetcherFactory(Provider<GatewayUrls> gatewayUrlsProvider, Provider<DeviceSupport> deviceSupportProvider, Provider<RequestExecutor> requestExecutorProvider) {
        this.gatewayUrlsProvider = gatewayUrlsProvider;
        this.deviceSupportProvider = deviceSupportProvider;
        this.requestExecutorProvider = requestExecutorProvider;
    }

    /**
     * Only stores the three providers; none of them is resolved until get() runs.
     */
    public static RemoteConfigFetcherFactory create(Provider<GatewayUrls> gatewayUrlsProvider, Provider<DeviceSupport> deviceSupportProvider, Provider<RequestExecutor> requestExecutorProvider) {
        return new RemoteConfigFetcherFactory(gatewayUrlsProvider, deviceSupportProvider, requestExecutorProvider);
    }

    /**
     * Direct construction path that needs dependencies already resolved and bypasses the
     * providers.
     */
    public static RemoteConfigFetcher createFetcher(GatewayUrls gatewayUrls, DeviceSupport deviceSupport, RequestExecutor requestExecutor) {
        return new RemoteConfigFetcher(gatewayUrls, deviceSupport, requestExecutor);
    }

    @Override
    public RemoteConfigFetcher get() {
        return createFetcher(this.gatewayUrlsProvider.get(), this.deviceSupportProvider.get(), this.requestExecutorProvider.get());
    }
}
