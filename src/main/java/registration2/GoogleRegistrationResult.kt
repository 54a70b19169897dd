package registration2

import com.obvoza.registration.exception.GoogleSdkException

/**
 * Outcome of GoogleSignInHelper.signIn. Every failure there arrives as Error, so callers branch on
 * the subclass instead of catching.
 */
sealed class GoogleRegistrationResult {
    /**
     * Result when a register attempt succeeded
     *
     * @param device - DeviceName
     */
    data class Success(
        val device: String,
        val customerId: String?,
    ) : GoogleRegistrationResult() {
        // Only reveals whether a customer id is present, not the id itself
        override fun toString(): String = "Success(device=$device, hasCustomerId=${customerId != null})"
    }

    /**
     * Result when a register attempt failed
     *
     * @param exception GoogleSdkException
     */
    data class Error(val exception: GoogleSdkException) : GoogleRegistrationResult()
}
