/*
 * Moves values from three older SharedPreferences stores into newEncryptedPrefs under new key
 * names, encrypting each value with encryptionProvider, and then recomputes the logged-in flag.
 * migrate is the entry point: it returns at once unless hasLegacyData finds at least one old XML
 * file. It then walks legacyPrefsMap, opens each store, copies its keys through copyLegacyPrefs
 * and deletes that store's file. syncSessionState runs after the walk and reads sdpRepository and
 * authRepository to set sessionManager's login state. Files are deleted as they are migrated, so
 * once every file is gone a later migrate call returns early.
 */
package app.prefs.factory

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.session.AuthSessionStore
import com.google.gson.Gson
import crypto.StringCipher
import vpn.settings.VpnSettingsManager
import app.config2.SessionManager
import java.io.File

class PrefsMigrator(
    val appContext: Context,
    val newEncryptedPrefs: SharedPreferences,
    val encryptionProvider: StringCipher,
    val sessionManager: SessionManager,
    val authRepository: AuthSessionStore,
    val sdpRepository: VpnSettingsManager
) {

    val gson = Gson()

    /**
     * Maps each legacy store name to pairs of old key and new key. mapOf keeps insertion order, so
     * migrate handles the stores in the order written here. A store name must also appear in
     * migrate's when, or its entry is skipped.
     */
    val legacyPrefsMap: Map<String, List<Pair<String, String>>> = mapOf(
        "com.bravetro.encrypted" to listOf(
            "safer_sdk_prefs_safersdk-sdpMasterToken" to "sdp_master_token",
            "safer_sdk_prefs_access_key" to "access_key",
            "safer_sdk_prefs_secret_key" to "secret_key",
            "safer_sdk_prefs_sdpKeyPair" to "sdp_key_pair",
            "safer_sdk_prefs_session_token" to "session_token",
            "safer_sdk_prefs_key_session_refresh_token" to "refresh_token",
            "safer_sdk_prefs_accessToken" to "access_token"
        ),
        "com.bravetro" to listOf(
            "user_id" to "user_id",
            "safer_sdk_prefs_key_vpn_protocol" to "vpn_protocol",
            "safer_sdk_prefs_defaultProtocol" to "default_protocol",
            "safer_sdk_prefs_workspace" to "workspace",
            "default_domain" to "default_domain",
            "key_connected_on_time" to "key_connected_on_time",
            "safer_sdk_prefs_appSyncSettings" to "app_settings",
            "safer_sdk_prefs_alwaysOnVpn" to "always_on_vpn",
            "key_disable_sign_out" to "disable_sign_out",
            "safer_sdk_prefs_automaticWiFiSecurity" to "automatic_wifi_security",
            "safer_sdk_prefs_key_connection_states" to "connection_states",
            "safer_sdk_prefs_lastWorkspace" to "last_workspace",
            "safer_sdk_prefs_key_session_token_expires_at" to "access_token_expires_at",
            "safer_sdk_prefs_key_session_refresh_token_expires_at" to "refresh_token_expires_at",
            "safer_sdk_prefs_sdpCaCert" to "sdp_ca_cert",
            "safer_sdk_prefs_sdpClientCert" to "sdp_client_cert",
            "safer_sdk_prefs_SETTING_LAST_CONNECTION_ACTION_CONNECTED" to "setting_last_connection_action_connected",
            "safer_sdk_prefs_lastSelectedProfile" to "last_selected_profile",
            "key_most_recent_profiles" to "most_recent_profiles",
            "logoutReason" to "logout_reason",
            "logoutReasonMessageCode" to "logout_reason_message_code",
            "logoutReasonMessageText" to "logout_reason_message_text",
            "safer_sdk_prefs_SMD Installation Id" to "installation_id",
        ),
        "VPNList" to listOf(
            "safer_sdk_prefs_vpnlist" to "vpn_list"
        )
    )

    /**
     * Check if the legacy prefs need to be migrated
     */
    fun hasLegacyFile(name: String): Boolean {
        // Looks for the store's backing XML file in the shared_prefs folder of the app data
        // directory, so a store that was never written counts as absent.
        return File(appContext.applicationInfo.dataDir, "shared_prefs/$name.xml").exists()
    }

    /**
     * Copy the prefs data from the legacy prefs to the new encrypted prefs. Prefs data are encrypted before storing.
     */
    fun copyLegacyPrefs(sourcePrefs: SharedPreferences, keyMap: List<Pair<String, String>>) {
        // Each pair is handled on its own: sourcePrefs.all is read once per pair and only
        // sourceKey is taken from it.
        keyMap.forEach { (sourceKey, targetKey) ->
            val value: Any? = sourcePrefs.all[sourceKey]

            // Each key uses its own editor and commit, so every key is written to disk separately.
            val editor = newEncryptedPrefs.edit()
            // An absent key yields null. Scalars are stored as their text, e.g. Int 42 becomes
            // "42" before encryption, so the original type is not kept in the new store.
            val encryptedValue = value?.let {
                when (it) {
                    is String, is Int, is Boolean, is Float, is Long -> encryptionProvider.encrypt(it.toString())
                    is Set<*> -> {
                        // Only sets whose elements are all Strings are turned into a JSON array by
                        // Gson, e.g. setOf("a", "b") becomes ["a","b"]. An empty set passes this
                        // check and becomes [].
                        if(it.all { item -> item is String }){
                            gson.toJson(it).let { jsonString ->
                                encryptionProvider.encrypt(jsonString)
                            }
                        }
                        else {
                            null
                        }
                    }
                    else -> {
                        null
                    }
                }
            }

            // putString with null acts as a remove in SharedPreferences, so a missing or
            // unsupported source value clears targetKey rather than leaving an older value there.
            // The result of commit is not checked.
            editor.putString(targetKey, encryptedValue).commit()
        }
    }

    fun migrate() {
        // With no legacy file the method returns before syncSessionState, so the login flag is
        // only recomputed when there was something to migrate.
        if (!hasLegacyData()) return

        legacyPrefsMap.forEach { (sharedName, keyMap) ->
            val sourcePrefs = when (sharedName) {
                "com.bravetro.encrypted" -> {
                    // The legacy encrypted store is read with the AES256-GCM master key from the
                    // Android keystore and the AES256-SIV key and AES256-GCM value schemes; its
                    // values are readable only if these match how it was written.
                    val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
                    EncryptedSharedPreferences.create(
                        "com.bravetro.encrypted",
                        masterKeyAlias,
                        appContext,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                }
                "com.bravetro" -> {
                    appContext.getSharedPreferences(sharedName, Context.MODE_PRIVATE)
                }
                "VPNList" -> {
                    appContext.getSharedPreferences(sharedName, Context.MODE_PRIVATE)
                }
                else -> return@forEach
            }

            // The store is opened before this check even when its file is absent. The file is
            // deleted only after copyLegacyPrefs returns, so an exception while copying leaves the
            // file in place for a later migrate call.
            if (hasLegacyFile(sharedName)) {
                copyLegacyPrefs(sourcePrefs, keyMap)
                File(appContext.applicationInfo.dataDir, "shared_prefs/$sharedName.xml").delete()
            }
        }
        syncSessionState()
    }
    /**
     * hasLegacyData is check if any values need to be migrated from legacy storage.
     */
    fun hasLegacyData(): Boolean {
        if (legacyPrefsMap.isEmpty())
            return false

        return legacyPrefsMap.any { (sharedName) ->
            hasLegacyFile(sharedName)
        }
    }

    fun syncSessionState() {
        val isPasswordEmpty = sdpRepository.password.isNullOrEmpty()
        val isUsernameEmpty = sdpRepository.username.isNullOrEmpty()
        // The user counts as logged in only when sdpRepository holds a non-empty username and
        // password and authRepository reports a valid session. If any one of these is missing,
        // setLoggedIn receives false.
        val isAuthenticated = !isPasswordEmpty
                && !isUsernameEmpty
                && authRepository.hasValidSession()
        sessionManager.setLoggedIn(isAuthenticated)
    }
    companion object


}
