/*
 * Drives an onboarding step that installs a CA certificate and shows its progress in a Compose
 * state object. initialize first sets up the ONP SDK and policy off the main thread. On Android R
 * and above, it then writes the certificate bytes from the install intent into Downloads through
 * MediaStore, and records whether that worked in uiState. finalizeStep asks for the install intent
 * again and treats a null result as a finished install. It then removes the saved files and
 * reports success to the caller.
 */
package app.onboarding3

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import app.log.LogCategory.ONP_SSL_INSPECTION
import app.logging.logDebug
import app.logging.logError
import app.logging.logException
import app.logging.logInfo
import app.logging.logWarning
import app.scheduling.DevicePropertiesScheduler
import app.theme2.getComponentFromViewModel
import com.obvoza.common.utils.IntentFactory
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.VpnUtils
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CertificateViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context
    @Inject
    lateinit var vpnUtils: VpnUtils
    @Inject
    lateinit var onpManager: OnpManager
    @Inject
    lateinit var packageManager: PackageManager
    @Inject
    lateinit var installTracker: DevicePropertiesScheduler
    /**
     * Injection must run here, before any method reads the lateinit fields, or those reads throw.
     */
    init {
        getComponentFromViewModel(this).inject(this)
    }

    /**
     * Every update copies the previous value, so fields not named in copy keep their current
     * values.
     */
    internal val uiState: MutableState<CertificateState> = mutableStateOf(CertificateState())

    fun getInstallSettingsIntent(): Intent = IntentFactory.securitySettingsIntent(packageManager)

    /**
     * Returns null when no install intent is offered, which finalizeStep treats as completion.
     */
    suspend fun getCertificateInstallIntent(): Intent? = withContext(Dispatchers.IO) {
        vpnUtils.certificateInstallIntent()
    }

    /**
     * ONP setup always finishes before the file save starts. Below R the install button is enabled
     * without a file. From R on, it is enabled only when a file name comes back.
     */
    suspend fun initialize() {
        initializeOnp()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            uiState.value = uiState.value.copy(initializingOnp = false, installEnabled = true)
        } else {
            uiState.value = uiState.value.copy(initializingOnp = false)
            val fileName = saveCertificateToFile()
            uiState.value = uiState.value.copy(
                installEnabled = fileName != null,
                fileStatus = if (fileName != null) {
                    CertificateState.FileStatus.Saved(fileName)
                } else {
                    CertificateState.FileStatus.Empty
                }
            )
        }
    }

    /**
     * The SDK is initialised with the tag "Cert" before the policy update, and both calls run on
     * the IO dispatcher.
     */
    suspend fun initializeOnp() {
        withContext(Dispatchers.IO) {
            with(onpManager) {
                initSdkIfNeeded("Cert")
                updatePolicy()
            }
        }
    }

    // Falls back to the default file name when the display name cannot be read
    private fun queryDisplayName(resolver: ContentResolver, uri: Uri): String {
        // A null cursor, zero rows, a missing column or a null value all throw inside the try and
        // end in the fallback name.
        return try {
            resolver.query(uri, null, null, null, null)?.use { cursor ->
                check(cursor.count >= 1) { "No result in querying: $uri" }
                cursor.moveToFirst()
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex == -1)
                    error("Column ${OpenableColumns.DISPLAY_NAME} does not exists, after querying: $uri")
                (if (cursor.isNull(nameIndex))
                    null
                else
                    cursor.getString(nameIndex))
                    ?: error("No value on column ${OpenableColumns.DISPLAY_NAME}, after querying: $uri")

            } ?: error("Failed to query: $uri")

        } catch (e: Exception) {
            logWarning(ONP_SSL_INSPECTION, "Failed to query certificate file name, using fallback")
            "MobileSecurity.crt"
        }
    }

    /**
     * Returns the stored display name, or null if any step fails. Earlier files matching the name
     * patterns are deleted first, before a new record is inserted.
     */
    suspend fun saveCertificateToFile(): String? {
        return withContext(Dispatchers.IO) {
            try {
                logDebug(ONP_SSL_INSPECTION, "Saving certificate in Downloads folder")
                deleteCertificateFiles()
                // A null intent ends the save with an error, so this method returns null.
                val intent = vpnUtils.certificateInstallIntent()
                    ?: error("Certificate is already installed")
                val certBytes = intent.getByteArrayExtra("CERT")
                    ?: error("Certificate installation intent does not contain encoded certificate")
                // RELATIVE_PATH and MediaStore.Downloads need API 29. initialize only reaches this
                // path on R and above.
                val contentValues = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, "MobileSecurity.crt")
                    put(MediaStore.Downloads.MIME_TYPE, "application/x-x509-ca-cert")
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                val resolver = context.contentResolver
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                    ?: throw IOException("Failed to create new MediaStore record")

                // use closes the stream after writing. A null stream throws, and the method then
                // returns null.
                resolver.openOutputStream(uri)?.use {
                    it.write(certBytes)
                } ?: throw IOException("Failed to open output stream for uri: $uri")

                // Reads back the name the record actually holds rather than assuming the requested
                // one.
                val fileName = queryDisplayName(resolver, uri)
                logDebug(ONP_SSL_INSPECTION,
                    "Certificate saved to Downloads folder successfully [fileName=$fileName, targetUri=$uri]")
                fileName
            } catch (e: Exception) {
                logException(ONP_SSL_INSPECTION, "Failed to save certificate to file", e)
                null
            }
        }
    }

    private fun deleteCertificateFiles() {
        try {
            // Removes every Downloads row whose display name starts with either prefix. The number
            // of deleted rows is logged.
            context.contentResolver.delete(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI, "${MediaStore.Downloads.DISPLAY_NAME} LIKE ? OR ${MediaStore.Downloads.DISPLAY_NAME} LIKE ?", arrayOf("MobileSecurity%", "HarmonyMobile%")
            ).let { logInfo(ONP_SSL_INSPECTION, "Cleaned $it certificate files from download folder") }
        } catch (e: Exception) {
            // A failed cleanup is only logged, so the save goes ahead.
            logError(ONP_SSL_INSPECTION, "Failed to clean certificate files: ${e.message}")
        }
    }

    suspend fun finalizeStep( onStepComplete: (Boolean) -> Unit) {
        try {
            // A null install intent counts as success. For example, once the CA is installed the
            // call returns null and completed is true.
            val completed = withContext(Dispatchers.IO) {
                vpnUtils.certificateInstallIntent()
            } == null

            if (!completed) {
                // On failure only a log entry is written, and onStepComplete is not called.
                logError(ONP_SSL_INSPECTION, "User closed the CA certificate installation screen or the CA installation failed.")
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Cleanup runs only on R and above, matching the versions where initialize
                    // saves the file.
                    withContext(Dispatchers.IO) { deleteCertificateFiles() }
                }
                // The callback runs on the main thread.
                withContext(Dispatchers.Main) {
                    logDebug(ONP_SSL_INSPECTION, "CA Certificate installed successfully")
                    onStepComplete(true)
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged and the callback is not invoked.
            logException(ONP_SSL_INSPECTION, "Error processing activity result", e)
        }
    }

    companion object
}
