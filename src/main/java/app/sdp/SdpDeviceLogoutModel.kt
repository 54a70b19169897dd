/*
 * Wraps one mutable logged-out flag, with equality and hash code based only on that flag.
 */
package app.sdp

class SdpDeviceLogoutModel(
    var isLoggedOut: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SdpDeviceLogoutModel) return false

        return isLoggedOut == other.isLoggedOut
    }

    override fun hashCode(): Int {
        return isLoggedOut.hashCode()
    }

    override fun toString(): String {
        return "SdpDeviceLogoutDomainModel(isLoggedOut=$isLoggedOut)"
    }
}
