/*
 * Wraps the encrypted preferences that hold session credentials: access and refresh tokens with
 * their expiry times, keys, the session token, the start time and a forced logout time. Getters
 * and setters pass straight through. The checks below work out session state from the stored
 * values each time they are called.
 */
package app.session

import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences
import java.util.Date

class AuthSessionStore(
    private val encryptedPreferences: EncryptedSharedPreferences
) {
    fun getAccessKey(): String? = encryptedPreferences.getAccessKey()

    fun getAccessToken(): String? = encryptedPreferences.getAccessToken()

    fun getAccessTokenExpiry(): Long = encryptedPreferences.getAccessTokenExpiresAt()

    fun getLogoutTime(): Long = encryptedPreferences.getForcedLogoutAt()

    fun getRefreshToken(): String? = encryptedPreferences.getRefreshToken()

    fun getRefreshTokenExpiry(): Long = encryptedPreferences.getRefreshTokenExpiresAt()

    fun getSecretKey(): String? = encryptedPreferences.getSecretKey()

    fun getStartedAt(): Long = encryptedPreferences.getSessionStartAt()

    fun getSessionToken(): String? = encryptedPreferences.getSessionToken()

    /**
     * Valid only with a non-empty token whose expiry, in epoch milliseconds, lies strictly after
     * the current time; an expiry equal to now counts as expired.
     */
    fun isAccessTokenValid(): Boolean {
        return !getAccessToken().isNullOrEmpty() && Date(getAccessTokenExpiry()).after(Date())
    }

    fun isRefreshTokenValid(): Boolean {
        return !getRefreshToken().isNullOrEmpty() && Date(getRefreshTokenExpiry()).after(Date())
    }

    /**
     * True if either token is still valid, so an expired access token with a live refresh token
     * still counts as a session.
     */
    fun hasValidSession(): Boolean {
        return isAccessTokenValid() || isRefreshTokenValid()
    }

    /**
     * A stored value of zero or less means no logout is set; otherwise the session counts as
     * logged out once now reaches it, so logoutTime 1000 with now 1000 yields true.
     */
    fun isLoggedOutAt(now: Long = System.currentTimeMillis()): Boolean {
        val logoutTime = getLogoutTime()
        return logoutTime > 0 && logoutTime <= now
    }

    fun setAccessKey(accessKey: String?) {
        encryptedPreferences.setAccessKey(accessKey)
    }

    fun setAccessToken(accessToken: String?) {
        encryptedPreferences.setAccessToken(accessToken)
    }

    fun setAccessTokenExpiry(expiresAt: Long) {
        encryptedPreferences.setAccessTokenExpiresAt(expiresAt)
    }

    fun setLogoutTime(logoutAt: Long) {
        encryptedPreferences.setForcedLogoutAt(logoutAt)
    }

    fun setRefreshToken(refreshToken: String?) {
        encryptedPreferences.setRefreshToken(refreshToken)
    }

    fun setRefreshTokenExpiry(expiresAt: Long) {
        encryptedPreferences.setRefreshTokenExpiresAt(expiresAt)
    }

    fun setSecretKey(secretKey: String?) {
        encryptedPreferences.setSecretKey(secretKey)
    }

    fun setStartedAt(startedAt: Long) {
        encryptedPreferences.setSessionStartAt(startedAt)
    }

    fun setSessionToken(sessionToken: String?) {
        encryptedPreferences.setSessionToken(sessionToken)
    }
}
