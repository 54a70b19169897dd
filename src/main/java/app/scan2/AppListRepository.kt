package app.scan2

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.config.DeviceChecks
import app.config.PackageInspector
import app.device.AppMetadataDao
import app.events.SettingsStore
import app.log.LogCategory
import com.gallarix.core.shared.model.CertDetails
import app.logging.logError
import app.logging.logInfo
import entity.AppMetadata
import java.io.File
import threat.AppInfo

/**
 * The apps on the device and what was stored of them at the last scan (app_metadata). An app's id
 * is the sha-256 of its base apk: it is computed once per apk path and version and kept in
 * app_metadata, with the signing fingerprints. Split apks are handled by the subclass.
 */
abstract class AppListRepository(
    protected val persistenceManager: SettingsStore,
    protected val packageManager: PackageManager,
    protected val utils: DeviceChecks,
    protected val appUtils: PackageInspector,
    protected val appMetaDataModelDao: AppMetadataDao,
) {
    abstract fun restoreSplits(model: AppMetadata, app: AppInfo)

    abstract fun deleteSplits(appId: String)

    abstract fun discoverSplits(appInfo: ApplicationInfo, app: AppInfo)

    abstract fun refreshSplits(baseId: String, appInfo: ApplicationInfo)

    /** The apps as stored at the last scan. */
    val lastScannedAppList: List<AppInfo>
        get() = appMetaDataModelDao.getAll().map { toAppInfo(it) }

    fun getAllApps(): List<AppInfo> = lastScannedAppList

    fun getAppListSize(): Int = appMetaDataModelDao.count()

    /** The stored app with this id, or null. */
    fun getApp(appId: String): AppInfo? = appMetaDataModelDao.getByAppId(appId)?.let { toAppInfo(it) }

    fun findApp(appId: String): AppInfo? = getApp(appId)

    /** The app with this id as it is installed now, or null when it is unknown or gone. */
    fun getAppInfoById(appId: String): AppInfo? =
        appMetaDataModelDao.getByAppId(appId)?.packageName?.let { getAppInfo(it) }

    fun getAppInfo(packageName: String): AppInfo? = appUtils.getApplicationInfo(packageName)?.let { getAndroidApp(it) }

    fun getAndroidApp(applicationInfo: ApplicationInfo): AppInfo? =
        createAppInfo(applicationInfo, File(applicationInfo.sourceDir), false, null)

    fun getUserApplications(): List<ApplicationInfo> = installedApplications().filter { !utils.isSystemApp(it) }

    fun getSystemApplications(): List<ApplicationInfo> = installedApplications().filter { utils.isSystemApp(it) }

    fun getInstalledNonSystemApps(): List<ApplicationInfo> = getUserApplications()

    fun toAppInfoList(applications: List<ApplicationInfo>): List<AppInfo> = applications.mapNotNull { getAndroidApp(it) }

    /**
     * The app of an installed package or of an apk file. The stored id is reused while path and
     * version are unchanged; else [hash] (or the file's sha-256) becomes the id and is stored.
     * Null when the app can't be read.
     */
    fun createAppInfo(applicationInfo: ApplicationInfo, file: File, isFromDownloadsFolder: Boolean, hash: String?): AppInfo? {
        return try {
            val packageName = applicationInfo.packageName
            val path = file.absolutePath
            val version = if (isFromDownloadsFolder) appUtils.getArchiveVersion(path, packageName) else appUtils.getVersionString(packageName)
            val installer = if (isFromDownloadsFolder) null else appUtils.getInstallerPackage(packageName)
            val stored = appMetaDataModelDao.getByPackageName(packageName)
            if (stored != null && stored.path == path && stored.version == version) {
                val app = AppInfo(stored.name, installer, stored.appId, packageName, file)
                app.fingerprintHashes = stored.fingerprints
                app.version = version
                app.fingerprints = certDetails(applicationInfo, isFromDownloadsFolder)
                restoreSplits(stored, app)
                return app
            }
            val appId = hash?.takeIf { it.isNotEmpty() } ?: utils.sha256File(file) ?: return null
            val fingerprints = appUtils.getCertificates(applicationInfo, isFromDownloadsFolder)
                .map { appUtils.certificateFingerprint(it, "SHA-256") }
            val app = AppInfo(appUtils.getAppLabel(applicationInfo), installer, appId, packageName, file)
            app.fingerprintHashes = fingerprints
            app.version = version
            app.fingerprints = certDetails(applicationInfo, isFromDownloadsFolder)
            if (stored != null && stored.appId != appId) {
                appMetaDataModelDao.deleteByAppId(stored.appId)
                deleteSplits(stored.appId)
            }
            val model = AppMetadata(appId, packageName, app.name, version, fingerprints, path, System.currentTimeMillis(), stored?.uploadStatus)
            if (stored?.appId == appId) appMetaDataModelDao.update(model) else appMetaDataModelDao.insert(model)
            discoverSplits(applicationInfo, app)
            app
        } catch (e: Exception) {
            logError(LogCategory.APP_LIST, "unable to read app: " + applicationInfo.packageName, e)
            null
        }
    }

    /**
     * Scans the installed apps against those stored at the last scan: an app is new when its
     * package wasn't stored, updated when its id changed, removed when its package is gone.
     */
    fun createResult(scanType: Int): ScanResult {
        val before = appMetaDataModelDao.getAll().associateBy { it.packageName }
        val apps = toAppInfoList(getUserApplications() + getSystemApplications())
        val newApps = apps.filter { !before.containsKey(it.packageName) }
        val updatedApps = apps.filter { before[it.packageName]?.let { old -> old.appId != it.appID } ?: false }
        val installed = apps.map { it.packageName }.toSet()
        val removed = before.values.filter { it.packageName !in installed }
        removed.forEach { forget(it) }
        val result = ScanResult(scanType, apps, newApps, updatedApps, removed.map { toAppInfo(it) })
        logInfo(LogCategory.APP_LIST, result.summary)
        return result
    }

    /** Forgets every stored app. */
    fun clearAll() = appMetaDataModelDao.getAll().forEach { forget(it) }

    /** Forgets stored apps that lack a path or fingerprints, so that they are scanned anew. */
    fun clearLegacy() = appMetaDataModelDao.getAll().filter { it.path == null || it.fingerprints.isEmpty() }.forEach { forget(it) }

    /** The app's signing certificates by their SHA-1 thumbprints. */
    private fun certDetails(applicationInfo: ApplicationInfo, isFromDownloadsFolder: Boolean): List<CertDetails> =
        appUtils.getCertificates(applicationInfo, isFromDownloadsFolder).map { CertDetails(appUtils.certificateFingerprint(it, "SHA-1")) }

    /** Forgets stored apps whose package is no longer installed. */
    fun clearStale() = appMetaDataModelDao.getAll().filter { it.packageName == null || !appUtils.isInstalled(it.packageName) }.forEach { forget(it) }

    private fun forget(model: AppMetadata) {
        appMetaDataModelDao.deleteByAppId(model.appId)
        deleteSplits(model.appId)
    }

    private fun installedApplications(): List<ApplicationInfo> = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

    private fun toAppInfo(model: AppMetadata): AppInfo {
        val app = AppInfo(model.name, model.packageName?.let { appUtils.getInstallerPackage(it) }, model.appId, model.packageName ?: "", File(model.path ?: ""))
        app.fingerprintHashes = model.fingerprints
        restoreSplits(model, app)
        return app
    }
}
