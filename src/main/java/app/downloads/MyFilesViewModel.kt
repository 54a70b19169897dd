/*
 * Backs a screen listing downloads tracked by ObdeLixHandler, turning each DownloadInfo into an
 * ObdeLix item with an app icon and removable, savable and openable flags. Download updates from
 * the handler's LiveData and search text changes both run filterDownloads off the main thread and
 * replace uiState with the result. Opening builds a FileProvider content URI and a view intent.
 * Saving takes two calls: createSaveIntent caches the item in pendingDownload, and the activity
 * result passed to onSaveLocationPicked copies the local file to the picked URI. Injection happens
 * in init, before the observer is registered, so the lateinit fields are set before anything reads
 * them.
 */
package app.downloads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.policy.DownloadInfo
import app.resources2.StringResourceIds
import app.obdelix.ui.ObdeLix
import app.obdelix.ui.ObdeLixHandler
import app.obdelix.ui.isInProgress
import app.theme2.getComponentFromViewModel
import com.obvoza.common.utils.IntentFactory
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyFilesViewModel(application: Application) : AndroidViewModel(application) {

    @SuppressLint("StaticFieldLeak")
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var teManager: ObdeLixHandler

    @Inject
    lateinit var packageManager: PackageManager

    /**
     * Set by createSaveIntent and cleared by onSaveLocationPicked; it links the launched picker to
     * its result across the two calls.
     */
    private var pendingDownload: ObdeLix? = null

    /**
     * Re-filters every download list update with the current searchText, doing the mapping on
     * Default because each item loads an icon through PackageManager.
     */
    private val downloadsObserver: Observer<List<DownloadInfo>> =
        Observer { downloads ->
            viewModelScope.launch {
                val newDownloads = withContext(Dispatchers.Default) {
                    filterDownloads(downloads, searchText)
                }
                uiState.value = uiState.value.copy(downloads = newDownloads)
            }
        }

    /**
     * Compose state read by the UI; it is only replaced whole through copy, so a new value is
     * emitted each time.
     */
    val uiState = mutableStateOf(MyFilesState())
    /**
     * Last query from onSearchChanged; the empty default matches every file name, because
     * contains("") is true.
     */
    private var searchText = ""

    init {
        // Must run before the next line, since teManager is lateinit and reading it first would
        // throw UninitializedPropertyAccessException.
        getComponentFromViewModel(this@MyFilesViewModel).inject(this@MyFilesViewModel)

        // observeForever has no lifecycle owner, so the observer is removed manually in onCleared.
        teManager.observeDownloads().observeForever(downloadsObserver)
    }

    fun openDownload(download: ObdeLix) {
        logDebug(LogCategory.ONP_THREAT_EMULATION, "Opening download: ${download.downloadInfo.id}")
        try {
            val file = File(download.downloadInfo.localPath)
            // A missing file goes to the catch below, so the user gets the same not-opened toast
            // as for any other failure.
            if (!file.exists()) {
                throw IllegalStateException("File not exist")
            }

            val openIntent = createOpenIntent(file, download.downloadInfo)
            context.startActivity(openIntent)
        } catch (e: Exception) {
            logError(LogCategory.ONP_THREAT_EMULATION, "Failed to open file", e)
            Toast.makeText(
                context,
                StringResourceIds.threat_emulation_file_not_opened,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun canOpen(file: File, downloadInfo: DownloadInfo): Boolean {
        if (!file.exists()) {
            return false
        }

        val status = downloadInfo.status
        return if (isInProgress(status)) {
            teManager.isRapidDeliveryEnabled()
        } else {
            downloadInfo.result != app.policy.DownloadInfo.ThreatResult.blocked
        }
    }

    fun createOpenIntent(file: File, downloadInfo: DownloadInfo): Intent {
        // The authority must match a FileProvider declared in the manifest and the file must lie
        // under its configured paths, or getUriForFile throws IllegalArgumentException; the last
        // argument sets the display name the receiving app sees.
        val uriForFile = FileProvider.getUriForFile(
            context,
            "com.obvoza.security.fox",
            file,
            downloadInfo.fileName
        )

        return IntentFactory.viewFileIntent(uriForFile, downloadInfo.contentType)
    }

    fun removeDownload(download: ObdeLix) {
        val downloadId = download.downloadInfo.id
        logDebug(LogCategory.ONP_THREAT_EMULATION, "Removing download clicked: $downloadId")
        teManager.removeDownload(downloadId!!)
    }

    fun onSaveLocationPicked(activityResult: ActivityResult) {
        val downloadToSave = pendingDownload
        // Null means no createSaveIntent call came before this result, or the result was already
        // handled, so nothing is written.
        if (downloadToSave == null) {
            logWarning(
                LogCategory.ONP_THREAT_EMULATION,
                "Download to save was not cached before launching intent, canceling result handling"
            )

            return
        }

        // Cleared before the asynchronous copy, so a second result cannot save the same download
        // again.
        pendingDownload = null
        // The copy is blocking I/O, so it runs off the main thread; the toast must be shown on
        // Main.
        viewModelScope.launch(Dispatchers.Default) {
            val resultId = saveToPickedLocation(downloadToSave, activityResult)
            withContext(Dispatchers.Main) {
                Toast.makeText(context, resultId, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Returns the icon of the first activity that would handle a view intent for mimeType; the
     * result is null when nothing resolves, when the activity has no icon resource (iconResource
     * 0), or when any lookup throws.
     */
    fun loadFileIcon(mimeType: String): ImageBitmap? = try {
        val intent = IntentFactory.viewFileIntent(Uri.parse("https://blabla.com"), mimeType)
        val resolveInfo = queryActivities(intent).firstOrNull()

        resolveInfo?.activityInfo?.let { info ->
            val iconResource = info.iconResource
            if (iconResource != 0) {
                val resourcesForApplication =
                    packageManager.getResourcesForApplication(info.applicationInfo.packageName)

                // A missing drawable makes the !! throw, which the catch turns into null.
                val drawable = ResourcesCompat.getDrawable(resourcesForApplication, iconResource, null)!!
                val drawableToBitmap = drawable.toBitmap()
                drawableToBitmap.asImageBitmap()
            } else {
                null
            }
        }
    } catch (e: Exception) {
        logError(LogCategory.ONP_THREAT_EMULATION, "Failed to fetch icon for mime type: $mimeType", e)
        null
    }

    fun canResolve(intent: Intent): Boolean {
        return intent.resolveActivity(packageManager) != null
    }

    fun onSearchChanged(searchText: String) {
        logDebug(LogCategory.ONP_THREAT_EMULATION, "My files search: $searchText")
        // Stored before launching, so the observer and this coroutine's staleness check both see
        // the newest query.
        this.searchText = searchText
        viewModelScope.launch {
            val downloads = teManager.observeDownloads().value.orEmpty()
            val downloadsItems = withContext(Dispatchers.Default) {
                filterDownloads(downloads, searchText)
            }

            // A newer query may have started while this one was filtering. Dropping stale results
            // keeps the list in step with the latest text: after typing "a" then "ab" quickly, the
            // "a" result is discarded if it finishes last.
            if (this@MyFilesViewModel.searchText != searchText) return@launch
            uiState.value = uiState.value.copy(downloads = downloadsItems)
        }
    }

    fun queryActivities(intent: Intent): MutableList<ResolveInfo> {
        // API 33 (TIRAMISU) added the ResolveInfoFlags overload; older versions take int flags.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.queryIntentActivities(
                intent,
                PackageManager.ResolveInfoFlags.of(PackageManager.GET_META_DATA.toLong())
            )
        } else {
            packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA)
        }
    }

    fun createSaveIntent(download: ObdeLix): Intent {
        logDebug(
            LogCategory.ONP_THREAT_EMULATION,
            "Picking save location for download: ${download.downloadInfo.id}"
        )

        // Must be cached before the picker launches, because onSaveLocationPicked reads it when
        // the result returns.
        pendingDownload = download
        val fileName = download.downloadInfo.fileName
        val contentType = download.downloadInfo.contentType
        return IntentFactory.createDocumentIntent(fileName, contentType)
    }

    private fun saveToPickedLocation(download: ObdeLix, activityResult: ActivityResult): Int {
        try {
            val localPath = download.downloadInfo.localPath
            val localFile = File(localPath)
            if (!localFile.exists()) {
                throw IllegalStateException(
                    "Cannot save file since local file does not exist [path=$localPath]"
                )
            }

            // Cancelling the picker ends here, and the caller shows the not-saved message.
            if (activityResult.resultCode != Activity.RESULT_OK) {
                throw IllegalStateException(
                    "Cannot save file since target location not picked [activityResult=$activityResult]"
                )
            }

            // The document picker returns the chosen URI as the data of the result intent.
            val saveLocationUri = activityResult.data!!.data!!

            logDebug(
                LogCategory.ONP_THREAT_EMULATION,
                "Saving file to the picked location [path=$localPath, activityResult=$activityResult]"
            )

            // use closes both streams even if copyTo throws.
            val outputStream = context.contentResolver.openOutputStream(saveLocationUri)!!
            FileInputStream(localFile).use { fileInputStream ->
                outputStream.use { fileInputStream.copyTo(it) }
            }

            logDebug(LogCategory.ONP_THREAT_EMULATION, "File saved successfully")
            // Returns a string resource id, not text; onSaveLocationPicked passes it straight to
            // Toast.makeText.
            return StringResourceIds.threat_emulation_file_saved
        } catch (e: Exception) {
            logError(
                LogCategory.ONP_THREAT_EMULATION,
                "Failed to save file to target location",
                e
            )
            return StringResourceIds.threat_emulation_file_not_saved
        }
    }

    private fun filterDownloads(
        downloads: List<DownloadInfo>,
        searchText: String
    ): List<ObdeLix> {
        // Every download is mapped, icon included, before filtering. The filter is a
        // case-sensitive substring match on the file name, and the newest time comes first: the
        // query "pdf" keeps "a.pdf" but not "A.PDF".
        return downloads.map { download -> toDownloadItem(download) }
            .filter { item -> item.downloadInfo.fileName.contains(searchText) }
            .sortedByDescending { item -> item.downloadInfo.time }
    }

    fun toDownloadItem(downloadInfo: DownloadInfo): ObdeLix {
        logInfo(LogCategory.ONP_THREAT_EMULATION, "Transforming the following download info to item:\nLocal path: ${downloadInfo.localPath}\n$downloadInfo")

        val contentType = downloadInfo.contentType
        val fileIcon = loadFileIcon(contentType)
        val downloadItem = ObdeLix(downloadInfo, fileIcon)

        // On failure the item is still returned, with the flags as ObdeLix sets them.
        try {
            val localPath = downloadInfo.localPath
            val file = File(localPath)
            val status = downloadInfo.status

            // Example: an in-progress download whose file exists, with rapid delivery enabled, is
            // savable; it is openable if some app resolves its view intent, but it is not
            // removable.
            downloadItem.removable = !isInProgress(status)
            downloadItem.savable = canOpen(file, downloadInfo)
            downloadItem.openable =
                downloadItem.savable && canResolve(createOpenIntent(file, downloadInfo))
        } catch (e: Exception) {
            logError(
                LogCategory.ONP_THREAT_EMULATION,
                "Failed to map download to file: ${downloadInfo.id}",
                e
            )
        }

        return downloadItem
    }

    override fun onCleared() {
        logDebug(LogCategory.ONP_THREAT_EMULATION, "My files view model cleared")
        // Unregister the downloads observer
        teManager.observeDownloads().removeObserver(downloadsObserver)
    }
}
