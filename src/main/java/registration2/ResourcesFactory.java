/*
 * Builds RegistrationErrorMapper for Dagger from a Resources provider and an AppSettings provider.
 * create stores both providers, and get hands their values to newInstance.
 */
package registration2;

import android.content.res.Resources;

import app.prefs2.AppSettings;
import dagger.internal.Provider;

/**
 * Factory for RegistrationErrorMapper.
 */
public final class ResourcesFactory implements Provider<RegistrationErrorMapper> {

    public final Provider<Resources> resources;

    public final Provider<AppSettings> settings;

    public ResourcesFactory(Provider<Resources> resources,
                                   Provider<AppSettings> settings) {
        this.resources = resources;
        this.settings = settings;
    }

    @Override
    public RegistrationErrorMapper get() {
        // Both providers are resolved on each call, and a new RegistrationErrorMapper is returned.
        // newInstance is the only place its constructor is called, so a constructor change needs
        // edits to newInstance and get.
        return newInstance(resources.get(), settings.get());
    }

    public static ResourcesFactory create(Provider<Resources> resources,
                                                Provider<AppSettings> settings) {
        return new ResourcesFactory(resources, settings);
    }

    public static RegistrationErrorMapper newInstance(Resources resources, AppSettings settings) {
        return new RegistrationErrorMapper(resources, settings);
    }
}
