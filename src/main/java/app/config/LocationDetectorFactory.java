/*
 * Dagger provider that builds GeoLocationUtils from three providers: a Context, a LocationManager
 * and a SettingsStore.
 */
package app.config;

import android.content.Context;
import android.location.LocationManager;

import app.events.SettingsStore;

public final class LocationDetectorFactory implements dagger.internal.Provider<GeoLocationUtils> {
    public final dagger.internal.Provider<Context> contextProvider;
    public final dagger.internal.Provider<LocationManager> locationManagerProvider;
    public final dagger.internal.Provider<SettingsStore> configProvider;

    /**
     * The parameters are positional: provider feeds the context, provider2 the location manager
     * and provider3 the settings store, the same order that create and newInstance keep.
     */
    public LocationDetectorFactory(dagger.internal.Provider<Context> provider, dagger.internal.Provider<LocationManager> provider2, dagger.internal.Provider<SettingsStore> provider3) {
        this.contextProvider = provider;
        this.locationManagerProvider = provider2;
        this.configProvider = provider3;
    }

    public static LocationDetectorFactory create(dagger.internal.Provider<Context> provider, dagger.internal.Provider<LocationManager> provider2, dagger.internal.Provider<SettingsStore> provider3) {
        return new LocationDetectorFactory(provider, provider2, provider3);
    }

    public static GeoLocationUtils newInstance(Context context, LocationManager locationManager, SettingsStore configData) {
        return new GeoLocationUtils(context, locationManager, configData);
    }

    @Override
    public GeoLocationUtils get() {
        // Resolves all three providers on each call and returns a new GeoLocationUtils, so nothing
        // is cached between calls.
        return newInstance(this.contextProvider.get(), this.locationManagerProvider.get(), this.configProvider.get());
    }
}
