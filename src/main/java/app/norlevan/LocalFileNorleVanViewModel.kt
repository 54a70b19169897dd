/*
 * Supplies the detection screen's texts and icon for a local-file threat. The name is the last
 * segment of the threat's path. The subtitle starts with the path, then adds a malware family and
 * a protection name taken from the optional extra JSON when they are present. The icon, summary
 * and fallback description are fixed resources.
 */
package app.norlevan

import android.app.Application
import app.logging.logError
import app.log.LogCategory
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import app.theme2.getComponentFromViewModel
import com.gallarix.core.shared.model.LocalFileThreatInfo
import java.io.File
import org.json.JSONObject

/**
 * The LocalFileNorleVanViewModel is responsible for
 * populating the appropriate strings in the detection screen
 * for `LocalFileThreatInfo` threats.
 */
class LocalFileNorleVanViewModel(app: Application) : BaseNorleVanViewModel<LocalFileThreatInfo>(app) {

    init {
        getComponentFromViewModel().inject(this)
    }

    override fun getSubtitle(): String {
        val subtitle = StringBuilder()
        subtitle.append(getString(StringResourceIds.path_text) + ":\n" + threat.path)
        // A null or empty extra skips parsing and leaves only the path.
        if (!threat.extra.isNullOrEmpty()) {
            try {
                // Malformed JSON throws here; the catch logs it and returns the path alone, since
                // nothing else was appended yet.
                val extraJson = JSONObject(threat.extra)
                // optString returns an empty string for a missing key, so absent fields add no
                // section.
                val malwareFamily = extraJson.optString("malware_family")
                if (!malwareFamily.isNullOrEmpty()) {
                    // Each section is a blank line, a label, a colon and newline, then the value.
                    subtitle.append("\n\n")
                        .append(getString(StringResourceIds.file_details_extra_malware_family))
                        .append(":\n")
                        .append(malwareFamily)
                }

                val protectionName = extraJson.optString("protection_name")
                if (!protectionName.isNullOrEmpty()) {
                    subtitle.append("\n\n")
                        .append(getString(StringResourceIds.file_details_extra_protection_name))
                        .append(":\n")
                        .append(protectionName)
                }
            } catch (e: Exception) {
                logError(LogCategory.STORAGE, "error getting extra info", e)
            }
        }

        return subtitle.toString()
    }

    override fun getIconResId(): Int {
        return DeviceIcons.ic_download_prevented
    }

    override fun getThreatName(): String {
        // Shows only the file name; for example "/sdcard/Download/a.apk" gives "a.apk".
        return File(threat.path).name
    }

    override fun getSummary(): String {
        return getString(StringResourceIds.malicious_download_found_subtitle)
    }

    override fun getFallbackDescription(): String {
        return getString(StringResourceIds.generic_malware_property_message)
    }
}
