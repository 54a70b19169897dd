package com.obvoza.server.apis;

import api.ServerApiClient;

public final class ApproveAppApiProvider
        implements dagger.internal.Provider {
    public final dagger.internal.Provider<ServerApiClient> apiClientProvider;

    public ApproveAppApiProvider(dagger.internal.Provider<ServerApiClient> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    public static ApproveAppApiProvider create(dagger.internal.Provider<ServerApiClient> apiClientProvider) {
        return new ApproveAppApiProvider(apiClientProvider);
    }

    public static ApproveAppApi newInstance(ServerApiClient apiClient) {
        return new ApproveAppApi(apiClient);
    }

    /**
     * Returns a new ApproveAppApi on every call, built with the client apiClientProvider returns
     * at that moment.
     */
    @Override
    public ApproveAppApi get() {
        return newInstance(this.apiClientProvider.get());
    }
}
