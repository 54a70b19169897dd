/*
 * Reports whether the location permission is held through DeviceSupport, and offers the item for
 * request only while the geo-location collection setting is on.
 */
package app.injection5

import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey.SHOULD_COLLECT_GEO_LOCATION
import device.DeviceSupport

class LocationPermissionResolver(
    private val sbmPersistenceManager: AppSettings,
    private val sbmUtils: DeviceSupport
):BasePermissionItem(PermissionType.LOCATION)   {
    override fun isGranted() = sbmUtils.hasLocationPermission()
    override fun canRequest() = sbmPersistenceManager.getBoolean(SHOULD_COLLECT_GEO_LOCATION)
}
