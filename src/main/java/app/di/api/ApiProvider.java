/*
 * Supplies a StorageInfoManager for dependency injection. create stores the AppSettings and
 * ServerApiService providers, and each get resolves both and constructs a new manager.
 */
package app.di.api;

import app.prefs2.AppSettings;

import com.obvoza.server.apis.ServerApiService;

import dagger.internal.Provider;

public final class ApiProvider implements Provider {
    public final Provider<AppSettings> settingsProvider;
    public final Provider<ServerApiService> apiProvider;

    public ApiProvider(Provider<AppSettings> settingsProvider, Provider<ServerApiService> apiProvider) {
        this.settingsProvider = settingsProvider;
        this.apiProvider = apiProvider;
    }

    public static ApiProvider create(Provider<AppSettings> settingsProvider, Provider<ServerApiService> apiProvider) {
        return new ApiProvider(settingsProvider, apiProvider);
    }

    /**
     * Lets callers that already hold both values build a manager without a provider. Arguments
     * pass unchanged to the constructor.
     */
    public static StorageInfoManager newInstance(AppSettings prefs, ServerApiService api) {
        return new StorageInfoManager(prefs, api);
    }

    @Override
    public StorageInfoManager get() {
        return newInstance(settingsProvider.get(), apiProvider.get());
    }
}
