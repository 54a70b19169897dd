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

    public RemoteConfigFetcherFactory(Provider<GatewayUrls> arg0, Provider<DeviceSupport> arg1, Provider<RequestExecutor> arg2) {
        this.tokenStoreProvider = arg0;
        this.appInfoProvider = arg1;
        this.requestSignerProvider = arg2;
    }

    public static RemoteConfigFetcherFactory create(Provider<GatewayUrls> arg0, Provider<DeviceSupport> arg1, Provider<RequestExecutor> arg2) {
        return new RemoteConfigFetcherFactory(arg0, arg1, arg2);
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
