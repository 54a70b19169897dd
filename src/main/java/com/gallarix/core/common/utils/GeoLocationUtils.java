/*
 * Picks the most accurate recent last-known location across all location providers. It also
 * reports whether location is switched on and whether fine-location permission is held.
 * getBestLocation checks permission first, then skips providers with no fix or a fix older than a
 * number of minutes read from preferences. Among the remaining fixes it keeps the one with the
 * smallest accuracy radius. Errors give null or the best fix found so far.
 */
package com.gallarix.core.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;

import java.util.List;

import javax.inject.Inject;

public class GeoLocationUtils {

    private final LocationManager locationManager;
    private final Context context;
    private final PersistenceManager2 persistenceManager;

    @Inject
    GeoLocationUtils(Context context, LocationManager locationManager, PersistenceManager2 persistenceManager) {
        this.context = context;
        this.locationManager = locationManager;
        this.persistenceManager = persistenceManager;
    }

    /**
     * Builds an intent for the system location settings screen. It is static because it needs no
     * instance state.
     */
    public static Intent getLocationSettingIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public Location getBestLocation() {
        Location bestLocation = null;

        try {
            // Returns null before any provider is queried. The check also logs its result each
            // time.
            if (!isPermissionGranted()) {
                // insufficient permissions to check location
                Logger2.info("Location permission not granted, returning null");
                return null;
            }

            List<String> providers = locationManager.getAllProviders();
            if (providers.isEmpty()) {
                Logger2.info("No location providers");
                return null;
            }

            long now = System.currentTimeMillis();
            // One minute in milliseconds, using long arithmetic. A preference value of 10 gives
            // 600000 ms of validity.
            long timeInMillis = 1000 * 60L;

            // get the time when location is valid
            long validLocationTime = timeInMillis * persistenceManager.getIntPref(PersistenceManager2.PrefKey.GEO_LOCATION_VALID_TIME_MIN);

            for (String provider : providers) {

                try {
                    // Each provider has its own try block, so one failing provider does not drop
                    // the others.
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location == null) {
                        Logger2.debug("No location from provider: " + provider);
                        continue;
                    }

                    long timeDiff = now - location.getTime();
                    // The comparison is strictly greater, so a fix exactly at the limit still
                    // counts as valid.
                    boolean isExpiredLocation = timeDiff > validLocationTime;

                    if (isExpiredLocation) {
                        Logger2.info(String.format("Location [%s] is expired. Taken %s millis ago.\n%s ",
                                provider, timeDiff, location.toString()));

                        continue;
                    }

                    Logger2.info(String.format("Location [%s] is valid. Taken %s millis ago.\n%s ",
                            provider, timeDiff, location.toString()));

                    // The first valid fix becomes the baseline. Later fixes replace it only when
                    // their accuracy is strictly smaller, so on a tie the earlier provider wins.
                    if (bestLocation == null) {
                        bestLocation = location;
                        continue;
                    }

                    // accuracy is a radius in meters, so a smaller value is better
                    if (location.getAccuracy() < bestLocation.getAccuracy()) {
                        Logger2.info(String.format("Location [%s] is better than previous", provider));
                        bestLocation = location;
                    }

                } catch(Exception ex) {
                    Logger2.warning(String.format("Error getting location [%s]:", provider), ex);
                }
            }
        } catch (Exception ex) {
            Logger2.error("Failed to getBestLocation", ex);
        }
        return bestLocation;
    }

    public boolean isGpsOff() {
        return !isGpsOn();
    }

    /**
     * Check if location is ON (either "GPS" or "network (WiFi/3G)"
     * @return boolean true if location is ON, false otherwise.
     */
    public boolean isGpsOn() {
        // From API 28 onward, one system-wide switch decides whether location is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        }

        // make sure we have location turned on 
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isPermissionGranted() {
        // Only ACCESS_FINE_LOCATION is checked, so holding coarse location alone counts as not
        // granted.
        boolean isPermissionGranted =
                Utils.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
        Logger2.info("Location permission granted: " + isPermissionGranted);

        return isPermissionGranted;
    }
}
