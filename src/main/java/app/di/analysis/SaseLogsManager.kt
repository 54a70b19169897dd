/*
 * Installs the app-wide log callback once and produces a readable text dump of the remote settings
 * JSON plus the local always-on flag. initialize must run before dumpConfig, which otherwise
 * throws.
 */
package app.di.analysis

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import secureprefs.SessionStore
import vpn.settings.VpnSettingsManager

class SaseLogsManager(private val sdpRepository: VpnSettingsManager,
                      private val vpnConfigRepository: SessionStore) {

    companion object {
        private const val TAG = "SaseLogsManager"
    }

    /**
     * Guards both the one-time callback install and dumpConfig.
     */
    private var initialized: Boolean = false

    fun initialize(logCallback: LogCallback) {
        // Later calls return early, so the first callback stays in place.
        if (initialized) return

        Logger.setCallback(logCallback)
        Logger.logInfoWithThrowable(
            TAG,
            "sase logs initialized"
        )

        initialized = true
    }

    fun dumpConfig(): String {
        if (!initialized) {
            throw IllegalArgumentException("SaseLogsManager must be initialized first")
        }

        return buildString {
            append("Remote config settings:").append('\n')
            val config = sdpRepository.settingsJson
            // If the settings text is not valid JSON, the raw string is appended unchanged.
            val formatedJson = runCatching {
                GsonBuilder().setPrettyPrinting()
                    .create().toJson(JsonParser.parseString(config))
            }.getOrDefault(config)
            append(formatedJson).append('\n')
            append('\n')
            append("Local settings:").append('\n')
            append("AlwaysOn: ${vpnConfigRepository.isAlwaysOn()}")
        }
    }
}
