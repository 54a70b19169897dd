/*
 * Keeps session, credential, connection and setting values in a SharedPreferences file, encrypting
 * every non-null value through a StringCipher before it is written and decrypting it after it is
 * read. Each setter opens its own editor and turns the value into a string: numbers and booleans
 * through toString, string sets through Gson JSON. It then encrypts that string and commits at
 * once. Each getter reads through getDecryptedString and parses the plaintext back, falling back
 * to a default. The companion object holds the stored key names, and an instance shares only the
 * preferences handle, the cipher and one Gson.
 */
package com.velrolio.sdk.preferences.impl

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velrolio.sdk.utils.serverUrl.Environments
import com.velrolio.sdk.utils.serverUrl.SDPServerAddressPrefixUrls
import crypto.StringCipher

/**
 * Keeps no cache, so each call reads or writes the given preferences directly. Values are only
 * readable through a cipher that reverses the encryption they were written with.
 */
class EncryptedSharedPreferences(
    private val preferences: SharedPreferences,
    private val encryptionProvider: StringCipher
) {
    /**
     * Used only to turn string sets into JSON and back, for putStringSet and
     * getStringSetDecrypted.
     */
    private val gson = Gson()
    /**
     * Every setter here ends with commit, which writes synchronously, so the new ciphertext is
     * stored before the method returns.
     */
    fun setAccessToken(accessToken: String?) {
        preferences.edit()
            .putString(ACCESS_TOKEN, accessToken?.let { encryptionProvider.encrypt(it) })
            .commit()
    }

    /**
     * Returns null when the key was never written and also when the stored value decrypts to null.
     */
    fun getAccessToken(): String? =
        getDecryptedString(preferences, ACCESS_TOKEN)

    fun setAccessKey(accessKey: String?) {
        preferences.edit()
            .putString(ACCESS_KEY, accessKey?.let(encryptionProvider::encrypt))
            .commit()
    }

    fun getAccessKey(): String? =
        getDecryptedString(preferences, ACCESS_KEY)

    /**
     * Stores the number as encrypted decimal text, the same format putLong produces, so
     * getLongDecrypted can read it back; 90000 is stored as the ciphertext of "90000".
     */
    fun setAccessTokenExpiresAt(expiresAt: Long) {
        preferences.edit()
            .putString(ACCESS_TOKEN_EXPIRES_AT, encryptionProvider.encrypt(expiresAt.toString()))
            .commit()
    }

    /**
     * Gives 0 when the key is absent or the decrypted text is not a valid Long.
     */
    fun getAccessTokenExpiresAt(): Long =
        getLongDecrypted(preferences, ACCESS_TOKEN_EXPIRES_AT, 0)

    fun setRefreshTokenExpiresAt(expiresAt: Long) {
        preferences.edit()
            .putString(REFRESH_TOKEN_EXPIRES_AT, encryptionProvider.encrypt(expiresAt.toString()))
            .commit()
    }


    fun getRefreshTokenExpiresAt(): Long =
        getLongDecrypted(preferences, REFRESH_TOKEN_EXPIRES_AT, 0)

    fun setRefreshToken(refreshToken: String?) {
        preferences.edit()
            .putString(REFRESH_TOKEN, refreshToken?.let { encryptionProvider.encrypt(it) })
            .commit()
    }

    fun getRefreshToken(): String? =
        getDecryptedString(preferences, REFRESH_TOKEN)

    fun setSessionToken(sessionToken: String?) {
        preferences.edit()
            .putString(SESSION_TOKEN, sessionToken?.let { encryptionProvider.encrypt(it) })
            .commit()
    }

    fun getSessionToken(): String? =
        getDecryptedString(preferences, SESSION_TOKEN)

    fun setSessionStartAt(startedAt: Long) {
        preferences.edit()
            .putString(SESSION_START_AT, encryptionProvider.encrypt(startedAt.toString()))
            .commit()
    }

    fun getSessionStartAt(): Long =
        getLongDecrypted(preferences, SESSION_START_AT, 0)

    fun setInstallationId(installationId: String?) {
        preferences.edit()
            .putString(INSTALLATION_ID, installationId?.let { encryptionProvider.encrypt(it) })
            .commit()
    }

    fun getInstallationId(): String? =
        getDecryptedString(preferences, INSTALLATION_ID)

    fun setSecretKey(secretKey: String?) {
        preferences.edit()
            .putString(SECRET_KEY, secretKey?.let{ encryptionProvider.encrypt(it) })
            .commit()
    }

    fun getSecretKey(): String? =
        getDecryptedString(preferences, SECRET_KEY)

    /**
     * Removes the entry instead of writing an empty value, so getSecretKey then takes the
     * absent-key path and returns null.
     */
    fun clearSecretKey() {
        preferences.edit()
            .remove(SECRET_KEY)
            .commit()
    }

    fun setDefaultDomain(defaultDomain: String) {
        preferences.edit()
            .putString(DEFAULT_DOMAIN, encryptionProvider.encrypt(defaultDomain))
            .commit()
    }

    /**
     * The default argument covers an absent key and the elvis covers a present key whose read
     * yields null, so the result is never null and falls back to the US production base domain.
     */
    fun getDefaultDomain(): String =
        getDecryptedString(preferences, DEFAULT_DOMAIN, Environments.US_PRODUCTION.getBaseDomainUrl()) ?: Environments.US_PRODUCTION.getBaseDomainUrl()

    fun setDefaultProtocol(proto: String) {
        preferences.edit()
            .putString(DEFAULT_PROTOCOL, encryptionProvider.encrypt(proto))
            .commit()
    }

    /**
     * Same two-step fallback as getDefaultDomain, here to DEFAULT_PROTOCOL_VALUE.
     */
    fun getDefaultProtocol(): String =
        getDecryptedString(preferences, DEFAULT_PROTOCOL, DEFAULT_PROTOCOL_VALUE) ?: DEFAULT_PROTOCOL_VALUE

    fun setSdpKeyPair(keyPair: String?) {
        preferences.edit()
            .putString(SDP_KEY_PAIR, keyPair?.let(encryptionProvider::encrypt))
            .commit()
    }

    fun getSdpKeyPair(): String? =
        getDecryptedString(preferences, SDP_KEY_PAIR)

    fun setSdpMasterToken(token: String?) {
        preferences.edit()
            .putString(SDP_MASTER_TOKEN, token?.let(encryptionProvider::encrypt))
            .commit()
    }

    fun getSdpMasterToken(): String? =
        getDecryptedString(preferences, SDP_MASTER_TOKEN)

    fun setSdpClientCert(clientCert: String?) {
        preferences.edit()
            .putString(SDP_CLIENT_CERT, clientCert?.let(encryptionProvider::encrypt))
            .commit()
    }

    fun getSdpClientCert(): String? =
        getDecryptedString(preferences, SDP_CLIENT_CERT)

    fun setSdpCaCert(caCert: String?) {
        preferences.edit()
            .putString(SDP_CA_CERT, caCert?.let(encryptionProvider::encrypt))
            .commit()
    }

    fun getSdpCaCert(): String? =
        getDecryptedString(preferences, SDP_CA_CERT)

    fun setVpnProtocol(name: String) {
        preferences.edit()
            .putString(VPN_PROTOCOL, encryptionProvider.encrypt(name))
            .commit()
    }

    /**
     * No default is passed, so an absent key and a null read both become the empty string.
     */
    fun getVpnProtocol(): String =
        getDecryptedString(preferences, VPN_PROTOCOL).orEmpty()

    /**
     * Goes through putStringSet, so the set becomes JSON before encryption; a set of "a" and "b"
     * is stored as the ciphertext of ["a","b"].
     */
    fun setVpnList(vpnList: Set<String>) {
        putStringSet(preferences.edit(), VPN_LIST, vpnList)
            .commit()
    }

    fun getVpnList(): Set<String> =
        getStringSetDecrypted(preferences, VPN_LIST)

    fun setUserId(userId: String?) {
        preferences.edit()
            .putString(USER_ID, userId?.let(encryptionProvider::encrypt))
            .commit()
    }

    fun getUserId(): String? =
        getDecryptedString(preferences, USER_ID)

    fun setWorkspace(workspace: String?) {
        preferences.edit()
            .putString(WORKSPACE, workspace?.let(encryptionProvider::encrypt))
            .commit()
    }

    fun getWorkspace(): String =
        getDecryptedString(preferences, WORKSPACE, "").orEmpty()

    /**
     * Encrypts "true" or "false" directly, the same plaintext putBoolean would produce, so
     * isDisableSignOut can parse it with getBooleanDecrypted.
     */
    fun setDisableSignOut(isEnabled: Boolean) {
        preferences.edit()
            .putString(DISABLE_SIGN_OUT, isEnabled.toString().let { encryptionProvider.encrypt(it) })
            .commit()
    }

    fun isDisableSignOut(): Boolean =
        getBooleanDecrypted(preferences, DISABLE_SIGN_OUT, false)

    fun getAppSettings(): String =
        getDecryptedString(preferences, APP_SETTINGS, "").orEmpty()

    fun setAppSettings(settingsJson: String) {
        preferences.edit()
            .putString(APP_SETTINGS, encryptionProvider.encrypt(settingsJson))
            .commit()
    }

    /**
     * The flag is still stored as encrypted text through putBoolean, not as a native boolean
     * preference.
     */
    fun setAutomaticWifiSecurity(value: Boolean) {
        putBoolean(preferences.edit(), AUTOMATIC_WIFI_SECURITY, value)
            .commit()
    }

    fun getAutomaticWifiSecurity(): Boolean =
        getBooleanDecrypted(preferences, AUTOMATIC_WIFI_SECURITY, false)

    /**
     * The timestamp is encrypted as decimal text; getForcedLogoutAt gives 0 when nothing is stored
     * or the text does not parse.
     */
    fun setForcedLogoutAt(logoutAt: Long) {
        preferences.edit()
            .putString(FORCED_LOGOUT_AT, logoutAt.toString().let { encryptionProvider.encrypt(it) })
            .commit()
    }

    fun getForcedLogoutAt(): Long =
        getLongDecrypted(preferences, FORCED_LOGOUT_AT, 0)

    /**
     * Stored through putBoolean; the getter returns false both when the flag was never set and
     * when it was set to false.
     */
    fun setSettingLastConnectionActionConnected(wasConnected: Boolean) {
        putBoolean(preferences.edit(), SETTING_LAST_CONNECTION_ACTION_CONNECTED, wasConnected)
            .commit()
    }

    fun isSettingLastConnectionActionConnected(): Boolean =
        getBooleanDecrypted(preferences, SETTING_LAST_CONNECTION_ACTION_CONNECTED, false)

    /**
     * Stored as encrypted decimal text through putInt; getLogoutReason returns 0 when nothing was
     * stored.
     */
    fun setLogoutReason(id: Int) {
        putInt(preferences.edit(), LOGOUT_REASON, id)
            .commit()
    }

    fun getLogoutReason(): Int =
        getIntDecrypted(preferences, LOGOUT_REASON, 0)

    fun setLogoutReasonMessageCode(messageCode: Int) {
        putInt(preferences.edit(), LOGOUT_REASON_MESSAGE_CODE, messageCode)
            .commit()
    }
    fun getLogoutReasonMessageCode() =
        getIntDecrypted(preferences, LOGOUT_REASON_MESSAGE_CODE, 0)

    fun setLogoutReasonMessageText(messageText: String) {
        preferences.edit()
            .putString(LOGOUT_REASON_MESSAGE_TEXT, encryptionProvider.encrypt(messageText))
            .commit()
    }

    fun getLogoutReasonMessageText(): String =
        getDecryptedString(preferences, LOGOUT_REASON_MESSAGE_TEXT, "").orEmpty()

    fun setAlwaysOnVpn(alwaysOn: Boolean) {
        putBoolean(preferences.edit(), ALWAYS_ON_VPN, alwaysOn)
            .commit()
    }

    fun getAlwaysOnVpn(): Boolean =
        getBooleanDecrypted(preferences, ALWAYS_ON_VPN, false)

    /**
     * Tells a never-written flag apart from a stored false, which getAlwaysOnVpn cannot do because
     * it returns false for both.
     */
    fun hasAlwaysOnVpn(): Boolean {
        return preferences.contains(ALWAYS_ON_VPN)
    }

    /**
     * Falls back to the SDP prefix URL from SDPServerAddressPrefixUrls when the key is absent or
     * its read yields null.
     */
    fun getSdpServerAddressPrefixUrl(): String {
        val sdpPrefixUrl = SDPServerAddressPrefixUrls.SDP.sdpPrefixUrl
        return getDecryptedString(preferences, SDP_SERVER_ADDRESS_PREFIX_URL, sdpPrefixUrl) ?: sdpPrefixUrl
    }

    /**
     * The profiles string is opaque here: it is encrypted as a whole and given back unchanged by
     * getMostRecentProfiles, or as "" when absent.
     */
    fun setMostRecentProfiles(profiles: String) {
        preferences.edit()
            .putString(MOST_RECENT_PROFILES, encryptionProvider.encrypt(profiles))
            .commit()
    }

    fun getMostRecentProfiles(): String =
        getDecryptedString(preferences, MOST_RECENT_PROFILES, "").orEmpty()

    fun setLastSelectedProfile(profileName: String?) {
        preferences.edit()
            .putString(LAST_SELECTED_PROFILE, profileName?.let(encryptionProvider::encrypt))
            .commit()
    }

    fun getLastSelectedProfile(): String? =
        getDecryptedString(preferences, LAST_SELECTED_PROFILE)

    fun setConnectedOnTime(connectedOn: Long) {
        putLong(preferences.edit(), KEY_CONNECTED_ON_TIME, connectedOn)
            .commit()
    }

    /**
     * An absent key, unparsable text or any negative stored value makes this return the current
     * time in milliseconds; a stored 5000 returns 5000, while nothing stored returns now.
     */
    fun getConnectedOnTime(): Long {
        val timestamp = getLongDecrypted(preferences, KEY_CONNECTED_ON_TIME, -1)
        return if (timestamp >= 0) timestamp else System.currentTimeMillis()
    }

    fun setConnectionStates(connectionInfo: String) {
        preferences.edit()
            .putString(CONNECTION_STATES, encryptionProvider.encrypt(connectionInfo))
            .commit()
    }

    fun getConnectionStates(): String =
        getDecryptedString(preferences, CONNECTION_STATES, "").orEmpty()

    fun setLastWorkspace(workspace: String) {
        preferences.edit()
            .putString(LAST_WORKSPACE, encryptionProvider.encrypt(workspace))
            .commit()
    }

    fun getLastWorkspace(): String =
        getDecryptedString(preferences, LAST_WORKSPACE, "").orEmpty()

    /**
     * Turns true into "true" and hands it to putString for encryption; the caller must still
     * commit the returned editor.
     */
    fun putBoolean(
        editor: Editor,
        key: String,
        value: Boolean
    ): Editor =
        value.toString().let { string ->
            putString(editor, key, string)
        }

    /**
     * toBooleanStrictOrNull accepts only the exact strings "true" and "false", so a decrypted
     * "TRUE" or "yes" gives defaultValue, as does an absent key.
     */
    fun getBooleanDecrypted(
        sharedPreferences: SharedPreferences,
        key: String,
        defaultValue: Boolean
    ) =
        getDecryptedString(sharedPreferences, key)?.toBooleanStrictOrNull() ?: defaultValue

    fun putInt(
        editor: Editor,
        key: String,
        value: Int
    ): Editor =
        value.toString().let { string ->
            putString(editor, key, string)
        }

    /**
     * A decrypted "42" gives 42, while "4.2", "" or a number outside the Int range make
     * toIntOrNull return null, so the default is used.
     */
    fun getIntDecrypted(
        sharedPreferences: SharedPreferences,
        key: String,
        defaultValue: Int
    ) =
        getDecryptedString(sharedPreferences, key)?.toIntOrNull() ?: defaultValue

    /**
     * Same pattern as putInt but for Long; nothing is written until the caller commits the
     * returned editor.
     */
    fun putLong(
        editor: Editor,
        key: String,
        value: Long
    ): Editor =
        value.toString().let { string ->
            putString(editor, key, string)
        }

    /**
     * Backs every timestamp getter; text that fails to parse returns the default just as an absent
     * key does.
     */
    fun getLongDecrypted(
        sharedPreferences: SharedPreferences,
        key: String,
        defaultValue: Long
    ) =
        getDecryptedString(sharedPreferences, key)?.toLongOrNull() ?: defaultValue

    // Every value is stored as an encrypted string; null removes the encryption step.
    fun putString(
        editor: Editor,
        key: String,
        value: String?
    ): Editor =
        value?.let { encryptionProvider.encrypt(value) }.let { editor.putString(key, it) }

    // The default is used only when the key is absent, not when its value can't be read.
    fun getDecryptedString(
        sharedPreferences: SharedPreferences,
        key: String,
        defaultValue: String? = null
    ): String? =
        when {
            // The contains check runs first, so defaultValue applies only to missing keys and a
            // present key always goes to decryption.
            key !in sharedPreferences -> defaultValue
            else -> {
                // getString throws ClassCastException for an entry stored as a non-string type;
                // every write in this class goes through editor.putString, so entries written here
                // are strings.
                sharedPreferences
                    .getString(key, null)
                    ?.let(encryptionProvider::decrypt)
            }
        }

    // Sets are stored as encrypted JSON.
    fun putStringSet(
        editor: Editor,
        key: String,
        values: Set<String>
    ): Editor =
        putString(editor, key, gson.toJson(values))

    /**
     * An absent key, a null read or blank plaintext gives an empty set without calling Gson;
     * otherwise the JSON array is parsed back, so ["a","b"] becomes a set of "a" and "b". The
     * anonymous TypeToken subclass keeps the Set<String> type that erasure would otherwise drop.
     */
    fun getStringSetDecrypted(
        sharedPreferences: SharedPreferences,
        key: String
    ): Set<String> =
        getDecryptedString(sharedPreferences, key)?.takeUnless(String::isNullOrBlank)?.let { string ->
            gson.fromJson<Set<String>>(string, object : TypeToken<Set<String>>() {}.type)
        } ?: setOf()

    /**
     * These strings are the names under which values are stored. Renaming one leaves existing
     * entries unread, and the getters then return their defaults. The internal ones can be used
     * elsewhere in the module.
     */
    companion object {
        private const val ACCESS_TOKEN = "access_token"
        private const val ACCESS_KEY = "access_key"
        private const val ACCESS_TOKEN_EXPIRES_AT = "access_token_expires_at"
        private const val REFRESH_TOKEN = "refresh_token"
        private const val REFRESH_TOKEN_EXPIRES_AT = "refresh_token_expires_at"
        private const val SESSION_TOKEN = "session_token"
        private const val SESSION_START_AT = "session_start_at"
        private const val INSTALLATION_ID = "installation_id"
        private const val SECRET_KEY = "secret_key"
        private const val DEFAULT_DOMAIN = "default_domain"
        private const val DEFAULT_PROTOCOL = "default_protocol"
        private const val SDP_KEY_PAIR = "sdp_key_pair"
        internal const val SDP_MASTER_TOKEN = "sdp_master_token"
        private const val SDP_CLIENT_CERT = "sdp_client_cert"
        private const val SDP_CA_CERT = "sdp_ca_cert"
        // Not a key: this is the protocol getDefaultProtocol returns when none is stored.
        private const val DEFAULT_PROTOCOL_VALUE = "wireguard"
        internal const val VPN_PROTOCOL = "vpn_protocol"
        private const val VPN_LIST = "vpn_list"
        internal const val USER_ID = "user_id"
        private const val WORKSPACE = "workspace"
        private const val DISABLE_SIGN_OUT = "disable_sign_out"
        private const val APP_SETTINGS = "app_settings"
        private const val AUTOMATIC_WIFI_SECURITY = "automatic_wifi_security"
        private const val FORCED_LOGOUT_AT = "forced_logout_at"
        private const val SETTING_LAST_CONNECTION_ACTION_CONNECTED = "setting_last_connection_action_connected"
        private const val LOGOUT_REASON = "logout_reason"
        private const val LOGOUT_REASON_MESSAGE_CODE = "logout_reason_message_code"
        private const val LOGOUT_REASON_MESSAGE_TEXT = "logout_reason_message_text"
        private const val ALWAYS_ON_VPN = "always_on_vpn"
        private const val MOST_RECENT_PROFILES = "most_recent_profiles"
        private const val LAST_SELECTED_PROFILE = "last_selected_profile"
        private const val KEY_CONNECTED_ON_TIME = "key_connected_on_time"
        private const val CONNECTION_STATES = "connection_states"
        private const val LAST_WORKSPACE = "last_workspace"
        private const val SDP_SERVER_ADDRESS_PREFIX_URL = "sdp_server_address_prefix_url"
    }
}
