package com.obvoza.server.apis;

import javax.inject.Provider;
import api.ServerApiClient;

public final class AppVersionApiProvider implements Provider {
    public final Provider<ServerApiClient> apiClientProvider;

    public AppVersionApiProvider(Provider<ServerApiClient> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    public static AppVersionApiProvider create(Provider<ServerApiClient> apiClientProvider) {
        return new AppVersionApiProvider(apiClientProvider);
    }

    public static AppVersionApi newInstance(ServerApiClient apiClient) {
        return new AppVersionApi(apiClient);
    }

    /**
     * Builds a new AppVersionApi on every call, reading the client from apiClientProvider each
     * time.
     */
    @Override
    public AppVersionApi get() {
        return newInstance(this.apiClientProvider.get());
    }
}
