/*
 * Holds permission rows and the canceled-dialog flag; by default the list is empty and the dialog
 * hidden.
 */
package app.injection5

data class PermissionsUiState(
    val permissionItems: List<PermissionItemUiState> = listOf(),
    val showVpnProfileInstallationCanceledDialog: Boolean = false
)
