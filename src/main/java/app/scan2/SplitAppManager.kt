/*
 * Turns an app's split APK paths into stored split records and puts them back onto AppInfo
 * objects. buildSplitModels walks ApplicationInfo.splitSourceDirs, hashes each existing file with
 * utils.sha256File and builds one model per split, tagged with the base app id. The overrides save
 * those models through appSplitModelDao, read them back by base id, or delete them by base id.
 * toAppSplit converts a stored model into the threat.AppSplit form held in AppInfo.appSplitList,
 * turning a null path into an empty string.
 */
package app.scan2

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.config.DeviceChecks
import app.config.PackageInspector
import app.device.AppMetadataDao
import app.device.AppSplitDao
import app.events.SettingsStore
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import entity.AppMetadata
import entity.AppSplit as AppSplitModel
import org.apache.commons.io.FileUtils
import java.io.File
import threat.AppInfo
import threat.AppSplit

class SplitAppManager(persistenceManager: SettingsStore,
                      packageManager: PackageManager,
                      utils: DeviceChecks,
                      appUtils: PackageInspector,
                      appMetaDataModelDao: AppMetadataDao,
                      val appSplitModelDao: AppSplitDao) : AppListRepository(persistenceManager, packageManager, utils, appUtils, appMetaDataModelDao) {

    /**
     * Returns an empty list when the app has no splits. A split is dropped, with a log line, if
     * its file is missing, if its hash comes back null, or if filtering is on and its name marks a
     * config split.
     */
    fun buildSplitModels(baseId: String, appInfo: ApplicationInfo): List<AppSplitModel> {

        val splits = appInfo.splitSourceDirs?.toList() ?: emptyList()
        val result = ArrayList<AppSplitModel>()
        if (splits.isNotEmpty()) {
            val splitsFromDeviceInfo = ArrayList<threat.AppSplit>()

            // Read once per call, so a change to this setting applies from the next build.
            val splitApkShouldFilterConfig = persistenceManager.getBoolean(SettingsStore.BooleanKey.SPLIT_APK_SHOULD_FILTER_CONFIG)

            // Any exception ends the whole loop, so the method returns the splits built before the
            // failure rather than an empty list.
            try {
                for (split in splits) {
                    val splitFile = File(split)
                    if (splitFile.exists()) {
                        if (splitApkShouldFilterConfig) {
                            val name = splitFile.name
                            // A plain substring test on the file name: with filtering on,
                            // split_config.en.apk is skipped because it contains _config., while
                            // split_feature.apk is kept.
                            if (name.contains("_config.")
                                || name.contains(".config.")) {
                                logInfo(LogCategory.APP_LIST, "skipping config split: " + "[" + splitFile.name + "]")
                                continue
                            }
                        }

                        val splitHash = utils.sha256File(splitFile)

                        if (splitHash != null) {
                            val splitFromDeviceInfo = threat.AppSplit(splitHash, split, FileUtils.sizeOf(splitFile))
                            splitsFromDeviceInfo.add(splitFromDeviceInfo)
                            val splitDbModel = AppSplitModel(splitFromDeviceInfo.splitHash, baseId, splitFromDeviceInfo.path, splitFromDeviceInfo.size)
                            result.add(splitDbModel)
                        } else {
                            logWarning(LogCategory.APP_LIST, "unable to calculate sha for: " + "[" + splitFile.name + "]")
                        }
                    } else {
                        logWarning(LogCategory.APP_LIST, "cannot find split path: $split")
                    }
                }
            } catch (error: Exception) {
                logError(LogCategory.APP_LIST, "Error getting split", error)
            }
        }

        return result
    }

    fun AppSplitModel.toAppSplit(): AppSplit = AppSplit(splitId, path ?: "", size)

    override fun restoreSplits(model: AppMetadata, app: AppInfo) {
        app.appSplitList = appSplitModelDao
                .getSplitsByBaseId(model.appId)
                .map { it.toAppSplit() }
    }

    override fun deleteSplits(appId: String) {
        val deletedSplits = appSplitModelDao.deleteByBaseId(appId)
        logInfo(LogCategory.APP_LIST, "deleted splits: [$deletedSplits] for [$appId]")
    }

    /**
     * Splits are saved and set on app only when at least one was built; with none,
     * app.appSplitList keeps whatever it already held.
     */
    override fun discoverSplits(appInfo: ApplicationInfo, app: AppInfo) {
        val appId = app.appID
        val newSplitModels = buildSplitModels(appId, appInfo)
        if (newSplitModels.isNotEmpty()) {
            appSplitModelDao.insertAll(newSplitModels)
            app.appSplitList = newSplitModels.map { it.toAppSplit() }
        }
    }

    /**
     * Stored rows are deleted before the rebuild, so if no split qualifies this time the base id
     * is left with no rows; no AppInfo is updated here.
     */
    override fun refreshSplits(baseId: String, appInfo: ApplicationInfo) {
        deleteSplits(baseId)

        val updatedSplits = buildSplitModels(baseId, appInfo)

        if (updatedSplits.isNotEmpty()) {
            appSplitModelDao.insertAll(updatedSplits)
        }
    }
}
