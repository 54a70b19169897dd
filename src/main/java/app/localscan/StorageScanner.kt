/*
 * Walks the storage roots chosen by StorageDirectoryLocator and splits the non-media files it
 * finds into APK paths and all other paths. APK paths go to ApkScanner and the rest go to
 * LocalDocumentsScanner, each as a full scan. removeThreats clears the results of both scanners.
 */
package app.localscan

import app.log.LogCategory
import app.logging.logInfo
import app.scanning.DirectoryFilter
import app.scanning.NonMediaFileFilter
import app.scanning.StorageDirectoryLocator
import org.apache.commons.io.FileUtils
import threat.AppInfo
import java.util.ArrayList

class StorageScanner(
    private val storageScanningUtils: StorageDirectoryLocator,
    private val localApkHandler: ApkScanner,
    private val localDocumentsHandler: LocalDocumentsScanner
) {


    fun getApkInfo(absolutePath: String?) : AppInfo? {
        // A null path throws at the non-null assertion before ApkScanner is called.
        return localApkHandler.readAppInfo(absolutePath!!)
    }

    fun removeThreats() {
        logInfo(LogCategory.STORAGE, "removing files threats")

        localApkHandler.sendEmptyResults()
        localDocumentsHandler.clearThreats()
    }


    fun scanAllFolders(scanAllFolders: Boolean) {
        logInfo(
            LogCategory.STORAGE,
            "Scanning all files")
        // The flag decides which roots come back; a full scan is still reported for whatever roots
        // are returned.
        val storageDirectories = storageScanningUtils.getStorageDirectories(scanAllFolders)

        val apkPaths: MutableList<String> = ArrayList()
        val documentPaths: MutableList<String> = ArrayList()

        for (root in storageDirectories) {
            logInfo(
                LogCategory.STORAGE,
                "Scanning dir: " + root.absolutePath)
            FileUtils.listFiles(root, NonMediaFileFilter(), DirectoryFilter()).forEach {
                run {
                    // The match is case-sensitive, so a file ending in ".APK" is sent to the
                    // document scan.
                    if (it.absolutePath.endsWith(".apk")) {
                        apkPaths.add(it.absolutePath)
                    } else {
                        documentPaths.add(it.absolutePath)
                    }
                }
            }
        }

        // APKs are scanned first, and documents only after scanApks returns.
        scanApks(
            apkPaths,
            true
        )

        scanDocuments(
            documentPaths,
            true
        )
    }

    fun scanApks(paths: List<String>, isFullScan: Boolean) {
        localApkHandler.scanApks(paths, isFullScan)
    }

    fun scanDocuments(paths: List<String>, isFullScan: Boolean) {
        localDocumentsHandler.scanFiles(paths, isFullScan)
    }
}
