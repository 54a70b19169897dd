/*
 * Offers the notification permission only from TIRAMISU up, where the runtime permission exists,
 * and below that always reports it as not granted.
 */
package app.injection5

import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import device.DeviceSupport

class PostNotificationPermissionResolver(
    private val sbmUtils: DeviceSupport
) :  BasePermissionItem(PermissionType.POST_NOTIFICATIONS) {
    override fun isGranted() = if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
        sbmUtils.hasPostNotificationsPermission()
    } else {
        false
    }
    override fun canRequest() = VERSION.SDK_INT >= VERSION_CODES.TIRAMISU

}
