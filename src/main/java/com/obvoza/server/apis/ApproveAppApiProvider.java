/*
 * Dagger provider that builds a new ApproveAppApi on each get call, fetching the
 * IClientApiMethodUtil from apiClientProvider at that moment. The static create and newInstance
 * methods construct the provider and the API object directly.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

public final class ApproveAppApiProvider
        implements dagger.internal.Provider {
    public final dagger.internal.Provider<IClientApiMethodUtil> apiClientProvider;

    public ApproveAppApiProvider(dagger.internal.Provider<IClientApiMethodUtil> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    public static ApproveAppApiProvider create(dagger.internal.Provider<IClientApiMethodUtil> apiClientProvider) {
        return new ApproveAppApiProvider(apiClientProvider);
    }

    public static ApproveAppApi newInstance(IClientApiMethodUtil apiClient) {
        return new ApproveAppApi(apiClient);
    }

    @Override
    public ApproveAppApi get() {
        // Each call yields a distinct ApproveAppApi, so any sharing of the client depends on how
        // apiClientProvider is scoped.
        return newInstance(this.apiClientProvider.get());
    }
}
