package app.config;

import android.content.Context;
import android.location.LocationManager;

import app.events.SettingsStore;

/**
 * Each get() pulls all three dependencies from their providers and builds a new GeoLocationUtils;
 * no instance is kept.
 */
public final class LocationDetectorFactory implements yz.g_2<GeoLocationUtils> {
    public final yz.g_2<Context> contextProvider;
    public final yz.g_2<LocationManager> locationManagerProvider;
    public final yz.g_2<SettingsStore> configProvider;

    public LocationDetectorFactory(yz.g_2<Context> provider, yz.g_2<LocationManager> provider2, yz.g_2<SettingsStore> provider3) {
        this.contextProvider = provider;
        this.locationManagerProvider = provider2;
        this.configProvider = provider3;
    }

    public static LocationDetectorFactory create(yz.g_2<Context> provider, yz.g_2<LocationManager> provider2, yz.g_2<SettingsStore> provider3) {
        return new LocationDetectorFactory(provider, provider2, provider3);
    }

    /**
     * For callers that already hold the dependencies. The argument order is context, location
     * manager, settings store.
     */
    public static GeoLocationUtils newInstance(Context context, LocationManager locationManager, SettingsStore configData) {
        return new GeoLocationUtils(context, locationManager, configData);
    }

    @Override
    public GeoLocationUtils get() {
        return newInstance(this.contextProvider.get(), this.locationManagerProvider.get(), this.configProvider.get());
    }
}
