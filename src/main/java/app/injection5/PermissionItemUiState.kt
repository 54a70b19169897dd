/*
 * Snapshot of one permission row: identity, grant state and text resources.
 */
package app.injection5

data class PermissionItemUiState(
    val permission: PermissionType,
    val isGranted: Boolean,
    val titleId: Int,
    val descriptionId: Int
)
