package app.detection;

import app.mtp.RequestExecutor;
import device.DeviceSupport;
import gateway.GatewayUrls;
import dagger.internal.Provider;

/**
 * Provider that builds a new RemoteConfigFetcher on every get(), from URLs, device support and a
 * request executor.
 */
public final class RemoteConfigFetcherFactory implements Provider<RemoteConfigFetcher> {

    public final Provider<GatewayUrls> tokenStoreProvider;
    public final Provider<DeviceSupport> appInfoProvider;
    public final Provider<RequestExecutor> requestSignerProvider;

    public RemoteConfigFetcherFactory(Provider<GatewayUrls> tokenStoreProvider, Provider<DeviceSupport> appInfoProvider, Provider<RequestExecutor> requestSignerProvider) {
        this.tokenStoreProvider = tokenStoreProvider;
        this.appInfoProvider = appInfoProvider;
        this.requestSignerProvider = requestSignerProvider;
    }

    public static RemoteConfigFetcherFactory create(Provider<GatewayUrls> tokenStoreProvider, Provider<DeviceSupport> appInfoProvider, Provider<RequestExecutor> requestSignerProvider) {
        return new RemoteConfigFetcherFactory(tokenStoreProvider, appInfoProvider, requestSignerProvider);
    }

    /**
     * Builds a fetcher directly from resolved dependencies, for callers without providers.
     */
    public static RemoteConfigFetcher createFetcher(GatewayUrls tokenStore, DeviceSupport appInfo, RequestExecutor requestSigner) {
        return new RemoteConfigFetcher(tokenStore, appInfo, requestSigner);
    }

    @Override
    public RemoteConfigFetcher get() {
        // All three providers are resolved anew on each call.
        return createFetcher(this.tokenStoreProvider.get(), this.appInfoProvider.get(), this.requestSignerProvider.get());
    }
}
