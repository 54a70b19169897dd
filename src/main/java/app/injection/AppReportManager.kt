/*
 * Builds a full app report and decides whether to notify the user about a newly installed app.
 * requestAppReport fetches and parses the analysis JSON through AppReportApi on the IO dispatcher,
 * then adds a policy list description from the stored policy items and the permission states of
 * the installed package. showAppNotificationIfNeeded launches that request in a main-thread scope,
 * checks the threat factors against the show-all setting and hands the app name to the notifier.
 */
package app.injection

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.os.Build
import app.api2.ApplicationItemDao
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import notifications.AppReportNotifier
import app.prefs2.AppSettings
import app.resources2.StringResourceIds
import collections.containsAny
import com.obvoza.appreport.model.AppAnalysisResult
import com.obvoza.appreport.model.AppReport
import com.obvoza.appreport.model.PermissionStatus
import com.obvoza.policy.DescriptionsUtils
import device.DeviceSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppReportManager(
    private val context: Context,
    private val appReportApi: AppReportApi,
    private val notificationHelper: AppReportNotifier,
    private val persistenceManager: AppSettings,
    private val policyApplicationModelDao: ApplicationItemDao,
    private val descriptionsUtils: DescriptionsUtils,
    private val utils: DeviceSupport,
    private val packageManager: PackageManager
) {
    /**
     * Coroutines launched here start on the main thread; requestAppReport moves its own work to
     * the IO dispatcher.
     */
    private val scope = kotlinx.coroutines.CoroutineScope(Dispatchers.Main)

    /**
     * Returns an empty map when the package name is null or the package is not installed;
     * otherwise each requested permission of the package gets one status.
     */
    private fun getGrantedPermissions(packageName: String?): Map<String, PermissionStatus> {
        val permissions = mutableMapOf<String, PermissionStatus>()

        if (packageName == null) {
            logDebug(LogCategory.APP_REPORT, "No package name, returning empty list")
            return permissions
        }

        if (!utils.isPackageInstalled(packageName)) {
            logDebug(LogCategory.APP_REPORT, "Package $packageName not installed, returning empty list")
            return permissions
        }

        // The requested permission names and their flags are read from this one PackageInfo, so
        // both arrays share indexes.
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)

        packageInfo?.requestedPermissions?.forEachIndexed { index, permissionName ->
            val granted = isPermissionGranted(packageInfo.requestedPermissionsFlags!![index])

            // A null permission name makes this assertion throw, which escapes requestAppReport.
            val isAlwaysGranted = isPermissionAlwaysGranted(permissionName!!)

            // Only permission that were always granted can show as always granted
            permissions[permissionName] = when {
                granted && isAlwaysGranted -> PermissionStatus.ALWAYS_GRANTED
                granted -> PermissionStatus.GRANTED
                else -> PermissionStatus.NOT_GRANTED
            }
        }

        logInfo(LogCategory.APP_REPORT, "Granted permissions for package $packageName:\n$permissions")

        return permissions
    }

    /**
     * The checks run in this order, so an app found in both the black_list and white_list items
     * gets the black_list description.
     */
    private fun getListDescriptionFor(appId: String, appAnalysisResult: AppAnalysisResult): String? {
        return when {
            isInList(appId, appAnalysisResult, "black_list") -> {
                descriptionsUtils.getDescription("black_list")
            }

            isInList(appId, appAnalysisResult, "user_approval") -> {
                context.resources.getString(StringResourceIds.full_app_report_user_approval_description)
            }

            isInList(appId, appAnalysisResult, "white_list") -> {
                descriptionsUtils.getDescription("white_list")
            }

            else -> null
        }
    }

    /**
     * Any protection level other than dangerous counts as always granted; if the lookup throws,
     * false is returned, so a granted permission then shows only as GRANTED.
     */
    private fun isPermissionAlwaysGranted(permission: String) : Boolean {
        return try {
            val permissionInfoFlags = PackageManager.GET_META_DATA
            val permissionInfo = packageManager.getPermissionInfo(permission, permissionInfoFlags)

            @Suppress("DEPRECATION") // Use protectionLevel for backwards compatibility
            val protectionLevel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                // From Android P the base protection is read through protection; older releases
                // fall back to protectionLevel.
                permissionInfo.protection
            else
                permissionInfo.protectionLevel

            val isNotDangerous = protectionLevel != PermissionInfo.PROTECTION_DANGEROUS
            isNotDangerous
        } catch (e: Exception) {
            logWarning(LogCategory.APP_REPORT, "Failed to check if permission $permission is always granted", e)
            false
        }
    }
    /**
     * Only the granted bit is tested, and other bits of the flags value are ignored.
     */
    private fun isPermissionGranted(requestedPermissionsFlag: Int) : Boolean {
        val grantedFlag = PackageInfo.REQUESTED_PERMISSION_GRANTED
        return (requestedPermissionsFlag and grantedFlag) != 0
    }

    /**
     * The DAO is queried on every call. A match is either the report's package name among the
     * items' package names or the app id among their sha values; a missing metadata package name
     * never matches because null entries are dropped.
     */
    private fun isInList(appId: String, appAnalysisResult: AppAnalysisResult, type: String): Boolean {
        val items = policyApplicationModelDao.findByPolicy(type)

        val names = items.mapNotNull { it.packageName }
        val ids = items.mapNotNull { it.sha }

        val metadata = appAnalysisResult.metadata
        return names.contains(metadata?.packageName) || ids.contains(appId)
    }

    /**
     * Fetch and parse failures propagate to the caller. The parsed result drives both the list
     * description and the permission lookup, and the unparsed JSON is kept as rawReport.
     */
    suspend fun requestAppReport(appId: String): AppReport = withContext(Dispatchers.IO) {
        logDebug(LogCategory.APP_REPORT, "Fetching app details of app: $appId")

        val appAnalysisJson: String = appReportApi.fetchAppReportJson(appId)
        val appAnalysisResult = appReportApi.parseAppAnalysisResult(appAnalysisJson)

        AppReport(
            appAnalysisResult = appAnalysisResult,
            policyExceptionDescription = getListDescriptionFor(appId, appAnalysisResult),
            permissionsStatus = getGrantedPermissions(appAnalysisResult.metadata?.packageName),
            rawReport = appAnalysisJson
        )
    }

    /**
     * With the show-all setting on, the result is always true; otherwise ["LEGIT"] gives false,
     * ["X"] gives true and a null or empty list gives false.
     */
    private fun hasNotableThreats(appAnalysisResult: AppAnalysisResult): Boolean {
        val showAll = persistenceManager.getBoolean(AppSettings.BooleanSettingKey.APP_NOTIFICATIONS_SHOW_LEGIT)
        val threatFactors = appAnalysisResult.threatFactors ?: emptyList()

        logInfo(LogCategory.APP_REPORT, "[showAll=$showAll] [threatFactors=${appAnalysisResult.threatFactors}]")

        return showAll || (
                threatFactors.isNotEmpty() &&
                        !threatFactors.containsAny(listOf("LEGIT"))
                )
    }

    /**
     * Returns at once; the report request and any notification happen later in the launched
     * coroutine.
     */
    fun showAppNotificationIfNeeded(appId: String, tfChange: Boolean) {
        scope.launch {
            logDebug(LogCategory.APP_REPORT, "New installed app, showing full app report notification if needed [appId=$appId] [tfChange=$tfChange]")

            try {
                val report = requestAppReport(appId)

                if (hasNotableThreats(report.appAnalysisResult)) {
                    // A missing metadata or appName throws here and lands in the catch below, so
                    // no notification is shown and the error is only logged.
                    displayNotification(appId, report.appAnalysisResult.metadata!!.appName!!, tfChange)
                }
            } catch (e: Exception) {
                logError(LogCategory.APP_REPORT, "Failed to show full app report notification. app id: $appId", e)
            }
        }
    }

    private fun displayNotification(appId: String, appName: String, tfChange: Boolean) {
        logDebug(LogCategory.APP_REPORT, "Showing notification for app: $appName")
        // The app id and tfChange are passed through unchanged to the notifier.
        notificationHelper.updateAppReportNotification(appId, appName, tfChange)
    }
}
