/*
 * Holds a security code and its expiration; isNewer orders two challenges by expiration.
 */
package com.velrino.ato.model

data class ATOChallengeData(val securityCode: String, val expiration: Long) {
    override fun equals(other: Any?): Boolean {
        // For anything that is not an ATOChallengeData, the inherited identity check applies,
        // which returns false.
        return if (other is ATOChallengeData)
            this.securityCode == other.securityCode && this.expiration == other.expiration
        else
            super.equals(other)
    }

    override fun hashCode(): Int {
        var result = securityCode.hashCode()
        result = 31 * result + expiration.hashCode()
        return result
    }

    /**
     * The strictly later expiration wins: 200 against 100 gives true, and equal expirations give
     * false.
     */
    fun isNewer(other: ATOChallengeData): Boolean {
        return this.expiration > other.expiration
    }

    override fun toString(): String {
        return "[securityCode:$securityCode, expiration:$expiration]"
    }
}
