package app.injection5

import android.content.Intent

sealed interface PermissionsScreenEvent {
    // Command to open an activity and wait for its result
    data class OpenActivityForResult(val intent: Intent) : PermissionsScreenEvent
    data class RequestVpnPermission(val intent: Intent) : PermissionsScreenEvent

    // Command to show the standard system permission pop-up
    data class RequestRuntimePermission(val permissions: Array<String>) : PermissionsScreenEvent {

        /**
         * Arrays compare by reference, so equality and hash use contents: requests for the same
         * permissions in the same order are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as RequestRuntimePermission

            return permissions.contentEquals(other.permissions)
        }
        override fun hashCode(): Int {
            return permissions.contentHashCode()
        }
    }

    // Signal that all required permissions are granted
    data object OnAllPermissionsGranted : PermissionsScreenEvent
}
