package threat

import com.gallarix.core.shared.model.CertDetails
import java.io.File

/**
 * An app to scan: an installed package or an APK file on storage, identified by [appID] (the
 * sha-256 of its base apk).
 */
class AppInfo(
    val name: String?,
    val installer: String?,
    val appID: String,
    val packageName: String,
    apk: File,
) {
    val apkLocation: String = apk.absolutePath

    /** The apk files of the app beyond its base, as discovered or restored by the split manager. */
    var appSplitList: List<AppSplit> = emptyList()

    /** Sha-256 fingerprints of the app's signing certificates. */
    var fingerprintHashes: List<String> = emptyList()

    /** The app's signing certificates, each told by its SHA-1 thumbprint (the XDR app change event sends them). */
    var fingerprints: List<CertDetails> = emptyList()

    /** The app's version name, as the app list read it. */
    var version: String? = null

    /** The device-side indicators (JSON) sent with the app: the on-device detection's first. */
    var deviceIndicators: List<String> = emptyList()
        private set

    fun setDeviceIndicators(json: String) {
        deviceIndicators = listOf(json)
    }

    fun addDeviceIndicators(jsons: List<String>) {
        deviceIndicators = deviceIndicators + jsons
    }

    override fun toString(): String = "AppInfo(name=$name, packageName=$packageName, appID=$appID, apkLocation=$apkLocation)"
}
