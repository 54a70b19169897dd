/*
 * Mutable holder for registration input; only the constructor properties take part in the
 * generated equals, hashCode, toString and copy.
 */
package com.obvoza.registration.model

import androidx.annotation.Keep

@Keep
data class RegistrationRequest(
    // Registration info
    var integrationId: String?,
    var trackingId: String?,
    // Device details
    var hashedSerialNumbers: Set<String>?,
    var imeis: Set<String>?,
    var cloudInfraTenantId: String? = null,
    var consentRejected: Boolean = false
) {
    /**
     * Filled in after construction, so copy() resets these values to their defaults.
     */
    var mdmName: String? = null
    var mdmUUID: String? = null
    var hashedTenantId: String? = null
    var objectId: String? = null
    var fetchDeviceIdentifiers = false
    var isManagedProfile = false
    var registrationMethod: String? = null
    var relatedDeviceId: String? = null
}
