package com.obvoza.server.apis;

import api.ServerApiClient;

public final class AppVersionApiProvider implements dagger.internal.Provider {
    public final dagger.internal.Provider<ServerApiClient> apiClientProvider;

    public AppVersionApiProvider(dagger.internal.Provider<ServerApiClient> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    public static AppVersionApiProvider create(dagger.internal.Provider<ServerApiClient> apiClientProvider) {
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
