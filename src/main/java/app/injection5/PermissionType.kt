/*
 * Lists every permission the on-boarding screen can show, each tied to a title and a description
 * string resource. The view model walks these entries in declaration order when it builds its
 * required set, so this order is the order the items appear on screen, and a new entry needs a
 * branch in each of the view model's exhaustive when expressions.
 */
package app.injection5

import com.obvoza.security.fox.R

enum class PermissionType(
    val titleId: Int,
    val descriptionId: Int
) {

    LOCATION(
        titleId = R.string.location,
        descriptionId = R.string.location_permission_enabled_description
    ),
    LOCATION_SERVICE(
        titleId = R.string.location_service_enabled_title,
        descriptionId = R.string.location_service_enabled_description
    ),
    STORAGE(
        titleId = R.string.storage,
        descriptionId = R.string.storage_permission_enabled_description
    ),
    VPN(
        titleId = R.string.network_protection_title,
        descriptionId = R.string.network_protection_description_onp
    ),
    BACKGROUND_ACTIVITY(
        titleId = R.string.battery_optimization_title,
        descriptionId = R.string.battery_optimization_description
    ),
    KNOX(
        titleId = R.string.knox_permission_title,
        descriptionId = R.string.knox_permission_description
    ),
    POST_NOTIFICATIONS(
        titleId = R.string.post_notifications_title,
        descriptionId = R.string.post_notifications_title_description
    ),
    SMS(
        titleId = R.string.sms_permission_title,
        descriptionId = R.string.sms_permission_description
    )
}
