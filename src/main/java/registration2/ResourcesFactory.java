package registration2;

import android.content.res.Resources;

import app.prefs2.AppSettings;
import yz.g_2;

/**
 * Factory for RegistrationErrorMapper.
 */
public final class ResourcesFactory implements g_2<RegistrationErrorMapper> {

    public final g_2<Resources> resources;

    public final g_2<AppSettings> settings;

    public ResourcesFactory(g_2<Resources> resources,
                                   g_2<AppSettings> settings) {
        this.resources = resources;
        this.settings = settings;
    }

    @Override
    public RegistrationErrorMapper get() {
        return newInstance(resources.get(), settings.get());
    }

    public static ResourcesFactory create(g_2<Resources> resources,
                                                g_2<AppSettings> settings) {
        return new ResourcesFactory(resources, settings);
    }

    public static RegistrationErrorMapper newInstance(Resources resources, AppSettings settings) {
        return new RegistrationErrorMapper(resources, settings);
    }
}
