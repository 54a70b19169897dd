/*
 * Re-encrypts a fixed list of stored preference values from the legacy cipher to the new cipher.
 * migrate opens the private preferences file and passes it to migrateIfNeeded. That method reads a
 * version string from the same file and calls reencryptKeys only while the version is below 2. All
 * writes go through one editor that is committed at the end. The version is raised to 2 only when
 * no key failed, so a partial failure makes a later call run the migration again.
 */
package encryption

import android.content.Context
import android.content.SharedPreferences
import app.log.AppLogger
import app.log.LogCategory
import com.gallarix.core.common.utils.AES256Cipher
import crypto.StringCipher
import crypto.EncryptionMigration

class EncryptedPreferencesMigration(
    private val context: Context,
    private val legacyCipher: AES256Cipher,
    private val newCipher: StringCipher,
) : EncryptionMigration {

    companion object {
        private const val SP_FILE_NAME = "com.p81.encrypted_preferences"

        /**
         * Only these keys are touched; any other entry in the file keeps its current encoding.
         */
        private val keysToMigrate = listOf(
            "session_token",
            "access_key",
            "secret_key",
            "access_token",
            "refresh_token",
            "access_token_expires_at",
            "refresh_token_expires_at",
            "session_start_at",
            "forced_logout_at",
            "user_id",
            "workspace",
            "last_workspace",
            "default_domain",
            "key_connected_on_time",
            "setting_last_connection_action_connected",
            "app_settings",
            "logout_reason",
            "logout_reason_message_code",
            "logout_reason_message_text",
            "disable_sign_out",
            "sdp_master_token",
            "sdp_key_pair",
            "sdp_ca_cert",
            "sdp_client_cert",
            "sdp_server_address_prefix_url",
            "always_on_vpn",
            "automatic_wifi_security",
            "vpn_protocol",
            "default_protocol",
            "connection_states",
            "vpn_list",
            "most_recent_profiles",
            "last_selected_profile",
            "installation_id",
        )
    }

    override fun migrate() {
        val prefs = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
        migrateIfNeeded(prefs)
    }

    fun migrateIfNeeded(prefs: SharedPreferences) {
        val currentVersion = readEncryptionVersion(prefs)
        // A missing or non-numeric version reads as 1, so a file that has never been migrated
        // falls through; a stored "2" or "3" returns here.
        if (currentVersion >= 2) return

        reencryptKeys(prefs)
    }

    fun reencryptKeys(prefs: SharedPreferences) {
        val editor = prefs.edit()
        var migratedCount = 0
        var errorCount = 0

        for (key in keysToMigrate) {
            // Absent keys are skipped and count as neither migrated nor failed.
            val encryptedValue = prefs.getString(key, null) ?: continue
            // A null result from decryptOrNull also skips the key without counting an error, so it
            // does not hold back the version bump.
            val plaintext = try {
                legacyCipher.decryptOrNull(encryptedValue)
            } catch (e: Exception) {
                // values the legacy cipher cannot read are left untouched
                continue
            } ?: continue

            try {
                val newEncrypted = newCipher.encrypt(plaintext)
                editor.putString(key, newEncrypted)
                migratedCount++
            } catch (e: Exception) {
                errorCount++
                AppLogger.errorWithThrowable(LogCategory.PREFS, "acme migration: failed to re-encrypt key '$key'", e)
            }
        }

        if (errorCount == 0) {
            editor.putString("p81_prefs_encryption_version", "2")
        }

        // commit writes synchronously, and keys that did re-encrypt are saved even when others
        // failed and the version stays unchanged.
        editor.commit()
        AppLogger.warn(LogCategory.PREFS, "acme v2 encryption migration complete — migrated $migratedCount keys, failed $errorCount")
    }

    private fun readEncryptionVersion(prefs: SharedPreferences): Int =
        prefs.getString("p81_prefs_encryption_version", null)?.toIntOrNull() ?: 1
}
