/*
 * Supplies the app's SharedPreferences for injection. get() resolves a Context and passes it to
 * AndroidServicesModule.getAppPreferences, and a null result is rejected. There is no static
 * create method, so the factory is built with its constructor.
 */
package app.detection.inject;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppPreferencesFactory implements Provider<SharedPreferences> {
    private final AndroidServicesModule module;

    private final Provider<Context> contextProvider;

    public AppPreferencesFactory(AndroidServicesModule module,
                                 Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SharedPreferences provideAppPreferences(
            AndroidServicesModule module,
            Context app) {
        return Preconditions.checkNotNullFromProvides(module.getAppPreferences(app));
    }

    @Override
    public SharedPreferences get() {
        // The Context is fetched again on every call; nothing is cached here.
        return provideAppPreferences(this.module, this.contextProvider.get());
    }
}
