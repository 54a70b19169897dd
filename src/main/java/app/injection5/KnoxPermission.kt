/*
 * Knox permission: granted while device admin is active, requestable when Knox is supported and
 * enabled.
 */
package app.injection5

import device.knox.KnoxManager

class KnoxPermission(private val knoxManager: KnoxManager) :
    BasePermissionItem(permission = PermissionType.KNOX) {
    override fun isGranted(): Boolean {
        return knoxManager.isAdminActive
    }

    override fun canRequest(): Boolean {
        return knoxManager.isKnoxSupportedAndEnabled
    }
}
