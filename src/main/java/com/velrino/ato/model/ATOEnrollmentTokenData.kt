/*
 * Enrollment token and its expiration as read by Gson, with hand-written equality, hashing and
 * text form over both fields.
 */
package com.velrino.ato.model

import com.google.gson.annotations.SerializedName

data class ATOEnrollmentTokenData(
    @SerializedName("enrollment_token")
    val EnrollmentKey: String,

    @SerializedName("expiration")
    val expiration: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ATOEnrollmentTokenData) return false

        if (EnrollmentKey != other.EnrollmentKey) return false
        if (expiration != other.expiration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = EnrollmentKey.hashCode()
        result = 31 * result + expiration.hashCode()
        return result
    }

    override fun toString(): String {
        return "ATOEnrollmentTokenData(EnrollmentKey='$EnrollmentKey', expiration=$expiration)"
    }
}
