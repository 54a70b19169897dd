package app.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;

/**
 * Whether the device's location service is on, and the most accurate last known location.
 */
public class GeoLocationUtils {
    private final Context context;
    private final LocationManager locationManager;
    private final SettingsStore settings;

    public GeoLocationUtils(Context context, LocationManager locationManager, SettingsStore settings) {
        this.context = context;
        this.locationManager = locationManager;
        this.settings = settings;
    }

    /**
     * Location is on when the system switch is (API 28 and later), before that when the network or
     * the GPS provider is enabled.
     */
    public boolean isLocationServiceEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        }
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isGpsEnabled() {
        return isLocationServiceEnabled();
    }

    public boolean isLocationServiceOff() {
        return !isLocationServiceEnabled();
    }

    public boolean isGpsDisabled() {
        return !isLocationServiceEnabled();
    }

    /**
     * The most accurate of the providers' last known locations; null without the fine location
     * permission or when no provider has one.
     */
    public Location currentLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.debug(LogCategory.PERMISSIONS, "Location permission not granted");
            return null;
        }
        Location best = null;
        for (String provider : locationManager.getAllProviders()) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                // accuracy is a radius in meters, so a smaller value is better
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                AppLogger.warn(LogCategory.PERMISSIONS, "Error getting location from " + provider + ": " + e.getMessage());
            }
        }
        return best;
    }

    public Location getLocation() {
        return currentLocation();
    }
}
