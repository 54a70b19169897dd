/*
 * Dagger provider that creates a new AppVersionApi on every get call, taking the
 * IClientApiMethodUtil from apiClientProvider at that moment rather than when the provider is
 * built. create and newInstance are static factories for the provider itself and for a directly
 * built API object.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

public final class AppVersionApiProvider implements dagger.internal.Provider {
    public final dagger.internal.Provider<IClientApiMethodUtil> apiClientProvider;

    public AppVersionApiProvider(dagger.internal.Provider<IClientApiMethodUtil> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    public static AppVersionApiProvider create(dagger.internal.Provider<IClientApiMethodUtil> apiClientProvider) {
        return new AppVersionApiProvider(apiClientProvider);
    }

    public static AppVersionApi newInstance(IClientApiMethodUtil apiClient) {
        return new AppVersionApi(apiClient);
    }

    @Override
    public AppVersionApi get() {
        // Asks the inner provider for a client on each call, so that provider's scoping decides
        // whether clients are shared.
        return newInstance(this.apiClientProvider.get());
    }
}
