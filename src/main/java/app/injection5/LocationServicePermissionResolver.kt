/*
 * Reports whether the device location service is switched on through GeoLocationUtils, and lists
 * the item only while the same geo-location collection setting as the location permission item is
 * on.
 */
package app.injection5

import app.config.GeoLocationUtils
import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey.SHOULD_COLLECT_GEO_LOCATION

class LocationServicePermissionResolver(
    private val sbmPersistenceManager: AppSettings,
    private val geoLocationUtils: GeoLocationUtils
):BasePermissionItem(PermissionType.LOCATION_SERVICE) {
    override fun isGranted() = geoLocationUtils.isLocationServiceEnabled()
    override fun canRequest() = sbmPersistenceManager.getBoolean(SHOULD_COLLECT_GEO_LOCATION)
}
