package app.core

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import app.config.PackageInspector

/**
 * Names and icons of installed apps and of APK files, for the app report and analysis screens.
 * Lookups that fail return null.
 */
class AppUtils(
    context: Context,
    private val packageManager: PackageManager,
    private val appUtils: PackageInspector,
) {

    fun getAppIcon(applicationInfo: ApplicationInfo): Drawable? =
        runCatching { packageManager.getApplicationIcon(applicationInfo) }.getOrNull()

    /**
     * The icon is read from the APK file's own resources, so the file's paths are set first.
     */
    fun getApkIcon(apkPath: String): Drawable? {
        val applicationInfo = packageManager.getPackageArchiveInfo(apkPath, 0)?.applicationInfo ?: return null
        applicationInfo.sourceDir = apkPath
        applicationInfo.publicSourceDir = apkPath
        return runCatching { applicationInfo.loadIcon(packageManager) }.getOrNull()
    }

    fun getAppName(packageName: String?): String? =
        packageName?.let { appUtils.getApplicationInfo(it) }?.let { appUtils.getAppLabel(it) }

    /** The label of the installed package with this name, null when it is not installed. */
    fun getAppLabel(packageName: String): String? = getAppName(packageName)
}
