package app.injection5

// Base for a permission entry; title and description come from the permission itself
abstract class BasePermissionItem(
    val permission: PermissionType
) {
    /**
     * Read once at construction, so these keep whatever the permission held then.
     */
    val titleId: Int = permission.titleId
    val descriptionId: Int = permission.descriptionId

    /**
     * Checks if the permission has been granted.
     */
    abstract fun isGranted(): Boolean

    /**
     * Checks if the permission can be requested from the user.
     */
    abstract fun canRequest(): Boolean
}
