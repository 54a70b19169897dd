/*
 * Works out which storage roots a scan should cover, and builds a text summary of storage state
 * for debugging. getStorageDirectories picks one of three sources: the public Downloads folder
 * alone, the StorageManager volume list on API 30 (R) and later, or, on older releases, the
 * primary external storage path merged with the EXTERNAL_STORAGE and SECONDARY_STORAGE environment
 * variables. The volume and legacy lookups log their errors and return whatever they have gathered
 * instead of throwing.
 */
package app.scanning

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import androidx.annotation.VisibleForTesting
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logWarning
import java.io.File

class StorageDirectoryLocator(private val context: Context) {
    companion object {
        private const val ENV_EXTERNAL_STORAGE = "EXTERNAL_STORAGE"
        private const val ENV_SECONDARY_STORAGE = "SECONDARY_STORAGE"
    }

    fun getStorageDirectories(scanAllFolders : Boolean): List<File> {
        return if(scanAllFolders) {
            // StorageVolume.directory is only available from API 30, so earlier releases fall back
            // to the path and environment lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getStorageVolumeDirectories()
            } else {
                getLegacyStorageDirectories()
            }
        } else {
            listOf(getDownloadsDirectory())
        }
    }

    @VisibleForTesting
    fun getDownloadsDirectory(): File {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    }

    /**
     * Volumes with no mounted directory, where directory is null, are dropped. If the service call
     * throws, the returned list is empty.
     */
    fun getStorageVolumeDirectories(): List<File> {
        val storageDirectories = mutableListOf<File>()
        try {
            val sm = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val volumes = sm.storageVolumes

            volumes.mapNotNull { it.directory   }
                    .forEach { storageDirectories.add(it) }
        } catch (ex: Exception) {
            logError(LogCategory.STORAGE, "Error getting storage volume", ex)
        }
        return storageDirectories
    }

    fun getLegacyStorageDirectories(): List<File> {
        val storageDirectories = mutableListOf<File>()

        // LinkedHashSet removes duplicate paths, for example when EXTERNAL_STORAGE equals the
        // primary path. It also keeps insertion order, so the primary path stays first.
        val directoriesPaths: MutableSet<String> = LinkedHashSet()
        val rawExternalStorage = Environment.getExternalStorageDirectory().absolutePath

        // add the default external storage path
        directoriesPaths.add(rawExternalStorage)

        System.getenv(ENV_EXTERNAL_STORAGE)?.let { directoriesPaths.add(it) }
        val rawSecondaryStoragesStr = System.getenv(ENV_SECONDARY_STORAGE)

        if (!rawSecondaryStoragesStr.isNullOrEmpty()) {
            // The variable holds a colon-separated list. For example, "/a::/b" splits into "/a",
            // an empty entry and "/b", and the empty entry is then dropped.
            val rawSecondaryStorages = rawSecondaryStoragesStr.split(":")
            rawSecondaryStorages.filter { it.isNotEmpty() }.forEach { directoriesPaths.add(it) }
        }

        // Paths that don't exist on disk are logged and skipped. Existence is the only check made
        // here; readability is not tested.
        for (i in directoriesPaths) {
            val secondaryFile = File(i)
            if (secondaryFile.exists()) {
                storageDirectories.add(secondaryFile)
            } else {
                logDebug(LogCategory.STORAGE, "storage directory not exist: [$i]")
            }
        }
        return storageDirectories
    }

    /**
     * Sections are appended in order. An exception stops the remaining sections, but the text
     * built so far is returned with the error cause appended.
     */
    fun getStorageDebugInfo(): String {
        val stringBuilder = StringBuilder()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                stringBuilder.append(getStorageVolumeInfo()).append("\n")
            }
            stringBuilder.append("ExternalStorageDirectory: [")
                .append(Environment.getExternalStorageDirectory())
                .append("]\n")
            stringBuilder.append("ENV_SECONDARY_STORAGE: [")
                .append(System.getenv(ENV_SECONDARY_STORAGE)).append("]\n")
            stringBuilder.append("ENV_EXTERNAL_STORAGE: [")
                .append(System.getenv(ENV_EXTERNAL_STORAGE)).append("]")
        } catch (ex: Exception) {
            stringBuilder.append("error: ").append(ex.cause)
            logError(LogCategory.STORAGE, "Error while getting logs", ex)
        }
        return stringBuilder.toString()
    }

    fun getStorageVolumeInfo(): String {
        val stringBuilder = StringBuilder()
        try {
            val sm = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val volumes = sm.storageVolumes
            // Volume entries are concatenated with no separator between them.
            volumes.forEach { volume ->
                stringBuilder.append("[${volume.getDescription(context)}] [${volume.state}] [${volume.directory?.absolutePath.orEmpty()}]")
            }
        } catch (e : Exception) {
            logWarning(LogCategory.STORAGE, "Error printing storage", e)
            stringBuilder.append("error: ").append(e.cause)
        }
        return stringBuilder.toString()
    }
}
