package com.obvoza.server.apis;

import api.ServerApiClient;

public final class ApproveAppApiProvider
        implements yz.g_2 {
    public final yz.g_2<ServerApiClient> apiClientProvider;

    public ApproveAppApiProvider(yz.g_2<ServerApiClient> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    public static ApproveAppApiProvider create(yz.g_2<ServerApiClient> apiClientProvider) {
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
