/*
 * Adds location-related device properties to a collected batch, based on the
 * SHOULD_COLLECT_GEO_LOCATION setting and the current location permission.
 */
package device.properties

import android.os.Build
import app.config.GeoLocationUtils
import device.DeviceSupport
import app.log.LogCategory
import app.logging.logDebug
import app.prefs2.AppSettings
import com.gallarix.core.device.properties.model.DeviceProperty
import device.props.PropertiesListener

class LocationPropertyProvider(val persistenceManager: AppSettings,
                               val geoLocationUtils: GeoLocationUtils,
                               val sbmUtils: DeviceSupport) : PropertiesListener {

    override fun onItemsReceived(properties: MutableCollection<DeviceProperty>) {

        val shouldCollectGeoLocation = persistenceManager.getBoolean(AppSettings.BooleanSettingKey.SHOULD_COLLECT_GEO_LOCATION)

        var noLocationPermission = !sbmUtils.hasLocationPermission()

        logDebug(LogCategory.PROPERTIES, "noLocationPermission: $noLocationPermission")

        // The stored flag keeps the real permission state; it is written before the override
        // below, which only changes the reported value.
        persistenceManager.putBoolean(AppSettings.BooleanSettingKey.NO_LOCATION_PERMISSION, noLocationPermission)

        if (!shouldCollectGeoLocation) {
            logDebug(LogCategory.PROPERTIES, "no need for location permission by device config")
            noLocationPermission = false
        }

        // When geo-location collection is off, this is always false, even without the permission.
        properties.add(DeviceProperty("androidNoLocationPermission", noLocationPermission, null))

        // Needs API 27 (O_MR1) or newer and collection turned on; otherwise no location-service
        // property is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && shouldCollectGeoLocation) {
            properties.add(DeviceProperty("androidLocationServiceOff", geoLocationUtils.isLocationServiceOff(), null))
        }
    }
}
