package com.obvoza.server.apis;

import api.ServerApiClient;

public final class AppVersionApiProvider implements yz.g_2 {
    public final yz.g_2<ServerApiClient> apiClientProvider;

    public AppVersionApiProvider(yz.g_2<ServerApiClient> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    public static AppVersionApiProvider create(yz.g_2<ServerApiClient> apiClientProvider) {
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
