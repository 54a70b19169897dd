/*
 * Exposes stored user and session values as properties backed by EncryptedSharedPreferences. Each
 * get and set goes straight to the preferences, so nothing is cached in this class and a write
 * shows up on the next read.
 */
package app.user

import app.di.analysis.Logger
import app.session.AuthSessionStore
import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences
import com.velrolio.sdk.preferences.models.LogoutReason
import vpn.settings.VpnSettingsManager

class UserRepository(
    private val encryptedPref: EncryptedSharedPreferences,
    private val authRepository: AuthSessionStore,
    private val sdpRepository: VpnSettingsManager,
) {

    private companion object {
        const val TAG = "UserRepository"
    }

    var domainUrl: String
        get() = encryptedPref.getDefaultDomain()
        set(domainUrl) {
            encryptedPref.setDefaultDomain(domainUrl)
        }

    var userName: String?
        get() = encryptedPref.getLastWorkspace()
        set(userId) {
            encryptedPref.setUserId(userId)
        }

    /**
     * Stored as its numeric id and turned back into a LogoutReason with fromId on every read.
     */
    var logoutReason: LogoutReason
        get() = LogoutReason.fromId(encryptedPref.getLogoutReason())
        set(logoutReason) {
            encryptedPref.setLogoutReason(logoutReason.id)
        }

    var messageCode: Int
        get() = encryptedPref.getLogoutReasonMessageCode()
        set(messageCode) {
            encryptedPref.setLogoutReasonMessageCode(messageCode)
        }

    fun setMessage(message: String) {
        encryptedPref.setLogoutReasonMessageText(message)
    }

    var sessionToken: String
        get() = encryptedPref.getLogoutReasonMessageText()
        set(workspace) {
            encryptedPref.setWorkspace(workspace)
        }

    /**
     * ConfirmationCodeGenerator reads this as the key part of its input; orEmpty turns a null
     * stored user id into an empty string.
     */
    val secretKey: String
        get() = encryptedPref.getUserId().orEmpty()

    /**
     * ConfirmationCodeGenerator reads this as the salt part of its input, taken from the stored
     * workspace.
     */
    val secretSalt: String
        get() = encryptedPref.getWorkspace()

    /**
     * The setter logs the new value before storing it.
     */
    var wasConnected: Boolean
        get() = encryptedPref.isSettingLastConnectionActionConnected()
        set(isWasConnected) {
            Logger.logDebugWithThrowable(TAG, "setWasConnected: $isWasConnected")
            encryptedPref.setSettingLastConnectionActionConnected(isWasConnected)
        }

    /**
     * A null workspace is stored as an empty string, because orEmpty replaces null.
     */
    fun setWorkspace(workspace: String?) {
        encryptedPref.setLastWorkspace(workspace.orEmpty())
    }

    var connectedOn: Long
        get() = encryptedPref.getConnectedOnTime()
        set(connectedOn) {
            encryptedPref.setConnectedOnTime(connectedOn)
        }
}
