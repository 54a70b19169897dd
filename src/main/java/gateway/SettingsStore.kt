/*
 * Holds the gateway settings as one GwSettings object, loaded at construction from an encrypted
 * JSON string in AppSettings and written back encrypted through AES256Cipher. getSettings reads
 * the volatile field without locking, while every method that assigns it after construction is
 * synchronized on the store, so readers see the last fully assigned object. updateUploadServer
 * takes the server from the NGINX_HOSTNAME setting, persists the change and records a
 * SERVER_CHANGED event.
 */
package gateway

import com.google.gson.Gson
import com.obvoza.configuration.GwSettings

import app.log.LogCategory

import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning

import app.prefs2.AppSettings

import melroren.PersistentEventLogger

import com.gallarix.core.common.utils.AES256Cipher

import java.io.IOException

/**
 * Encrypts, decrypts, and owns the in-memory state for [GwSettings].
 */
class SettingsStore(
    private val sbmPersistenceManager: AppSettings,
    private val cryptor: AES256Cipher,
    private val persistentEventsApi: PersistentEventLogger,
) {
    @Volatile
    private var settings: GwSettings = GwSettings()

    init {
        settings = loadSettings()
    }

    fun getSettings(): GwSettings = settings

    @Synchronized
    internal fun updateUploadServer(changesSet: Set<String>) {
        val nginxHostname = sbmPersistenceManager.getString(AppSettings.StringSettingKey.NGINX_HOSTNAME)
        // A missing or empty hostname leaves the current server untouched.
        if (nginxHostname.isNullOrEmpty()) return

        val currentServer = settings.uploadServer
        if (nginxHostname == currentServer) {
            logInfo(LogCategory.POLICY, "server address hasn't changed $currentServer")
        } else {
            val changesSetStr = "from: $currentServer to: $nginxHostname"
            logInfo(LogCategory.POLICY, "server address has changed $changesSetStr")
            settings = settings.withUploadServer(nginxHostname)
            // A failed save is only logged; the new server stays in memory and the event below is
            // still recorded.
            try {
                saveSettings()
            } catch (e: Exception) {
                logError(LogCategory.APPLICATION, "Error while updating upload server", e)
            }
            persistentEventsApi.addEvent(
                "SERVER_CHANGED",
                changesSetStr,
            )
        }
    }

    internal fun loadSettings(): GwSettings {
        try {
            val encryptedPrefs = sbmPersistenceManager.getStringValue(PREF_NAME, null)
            if (encryptedPrefs != null) {
                val decrypted = cryptor.decryptOrThrow(encryptedPrefs)
                // The elvis fallback covers Gson returning null, which it does for empty JSON
                // input.
                return Gson().fromJson(decrypted, GwSettings::class.java) ?: GwSettings()
            }
            return GwSettings()
        } catch (e: Exception) {
            logWarning(LogCategory.APPLICATION, "Unable to load gateway settings - continuing unregistered", e)
            return GwSettings()
        }
    }

    @Synchronized
    internal fun setSettings(settings: GwSettings) {
        this.settings = settings
    }

    @Synchronized
    internal fun resetSettings() {
        // Memory is reset before persisting, so a failed save leaves the in-memory settings
        // cleared while the stored copy keeps the old values.
        setSettings(GwSettings())
        try {
            saveSettings()
        } catch (e: Exception) {
            logError(LogCategory.APPLICATION, "Unable to persist gateway settings reset", e)
        }
    }

    @Synchronized
    @Throws(IOException::class)
    internal fun saveSettings() {
        val prefs = Gson().toJson(settings)
        val encryptedPrefs = try {
            cryptor.encryptOrThrow(prefs)
        } catch (e: Exception) {
            throw IOException("Unable to encrypt gateway settings; refusing to write plaintext", e)
        }
        sbmPersistenceManager.putEncryptedString(PREF_NAME, encryptedPrefs)
    }

    private companion object {
        private const val PREF_NAME = "obvoza.preferences"
    }
}
