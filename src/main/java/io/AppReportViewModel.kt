/*
 * Turns an app id into the state of the app report screen. requestAppReport asks the report
 * manager for a report and takes one of three paths: it maps a full report through
 * handleAppReport, it builds a fallback from local package or APK data when a package name was
 * passed, or it shows a failure state. Each path ends by replacing uiState with a new
 * AppReportState, and that is the only state the methods share. onUninstallResult later copies
 * that state to switch off uninstall. The descriptions repository turns raw behavior and
 * permission names into display objects, which the two comparators order by risk.
 */
package io

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.AndroidViewModel
import app.config.PackageInspector
import app.core.AppUtils
import app.config.ThreatRepository
import app.core.InAppReviewManager
import app.injection.AppReportManager
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.log.LogCategory
import app.pipeline.AppScanManager
import app.prefs2.AppSettings
import app.resources2.StringResourceIds
import com.gallarix.core.app_manager.AppAnalysisType
import app.theme2.getComponentFromViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.obvoza.appreport.descriptions.AppReportDescriptions
import com.obvoza.appreport.descriptions.AppReportDescriptionsRepo
import com.obvoza.appreport.model.AppAnalysisResult
import com.obvoza.appreport.model.AppReport
import com.obvoza.appreport.model.MarketStatus
import com.obvoza.appreport.model.PermissionStatus
import com.obvoza.policy.DescriptionsUtils
import com.gallarix.core.policy.enums.RiskLevel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import threat.MalwareInfo
import threat2.ThreatSubjectType
import java.io.File

class AppReportViewModel(application: Application) : AndroidViewModel(application) {
    @Inject
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context
    @Inject
    lateinit var appAnalysisUtils: AppScanManager
    @Inject
    lateinit var appReportManager: AppReportManager
    @Inject
    lateinit var inAppReviewManager: InAppReviewManager
    @Inject
    lateinit var appReportDescriptionsRepo: AppReportDescriptionsRepo
    @Inject
    lateinit var sbmAppUtils: AppUtils
    @Inject
    lateinit var threatUtils: ThreatRepository
    @Inject
    lateinit var appUtils: PackageInspector
    @Inject
    lateinit var descriptionsUtils: DescriptionsUtils
    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    /**
     * Pretty printing is used only to reformat the raw report JSON into indented text for display.
     */
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    /**
     * Each path assigns a whole new AppReportState here rather than changing parts of the old one,
     * so the UI always sees a complete snapshot.
     */
    val uiState = mutableStateOf(AppReportState())

    init {
        // Injection has to run here before any method is called, because reading a lateinit field
        // before it is assigned throws UninitializedPropertyAccessException.
        getComponentFromViewModel().inject(this)
    }

    /**
     * The installed package wins over the APK file, so apkLocation is read only when packageName
     * is null or getApplicationInfo finds nothing. With neither source the result is null, and a
     * null drawable also gives null.
     */
    fun loadAppIcon(packageName: String?, apkLocation: String?): ImageBitmap? {
        val currentApplicationInfo = packageName?.let { appUtils.getApplicationInfo(packageName) }

        val appIcon = when {
            currentApplicationInfo != null -> {
                logDebug(LogCategory.APP_REPORT, "loading app icon")
                sbmAppUtils.getAppIcon(currentApplicationInfo)
            }
            apkLocation != null -> {
                logDebug(LogCategory.APP_REPORT, "loading apk icon")
                sbmAppUtils.getApkIcon(apkLocation)
            }
            else -> {
                logWarning(LogCategory.APP_REPORT, "unable to load icon")
                null
            }
        }

        return appIcon?.toBitmap()?.asImageBitmap()
    }

    /**
     * An exception from the manager is logged and treated the same as a null report, so the when
     * below decides the outcome in both cases.
     */
    suspend fun requestAppReport(args: AppReportFragmentArgs) {
        logInfo(LogCategory.APP_REPORT, "Requesting app report [args=$args]")

        val appReport = try {
            appReportManager.requestAppReport(args.appId)
        } catch (ex: Exception) {
            logError(LogCategory.APP_REPORT, "error while getting app details", ex)
            null
        }
        logInfo(LogCategory.APP_REPORT, "Got app report: ${appReport != null}")

        when {
            appReport != null -> {
                // The review counter goes up on both paths that show app content, but not when the
                // failure state is shown.
                inAppReviewManager.incrementAppActionCount()
                handleAppReport(args, appReport)
            }
            // The fallback needs a package name, because its uninstall check and its name lookup
            // are keyed on it.
            args.packageName != null -> {
                inAppReviewManager.incrementAppActionCount()
                showFallbackReport(args.appId, args.packageName, args.apkLocation, args.riskLevel)
            }
            else -> showFailureState()
        }
    }

    /**
     * The failure string serves as both the name and the only description. The risk is fixed at HI
     * and uninstall is turned off.
     */
    private fun showFailureState() {
        uiState.value = AppReportState(
            false,
            appDetails = AppReportState.AppDetails(
                icon = null,
                name = context.getString(StringResourceIds.app_analysis_failed_to_get_details),
                developer = "",
                canUninstall = false,
                riskLevel = RiskLevel.HI,
                descriptions = listOf(
                    context.getString(StringResourceIds.app_analysis_failed_to_get_details)
                ),
                playStoreSummary = null,
                capabilities = emptyList(),
                behaviors = emptyList(),
                permissions = emptyMap()
            ),
            raw = null
        )
    }

    /**
     * Builds a report from what is known locally when the manager returned nothing. The risk shown
     * is always MD, whatever level was passed in.
     */
    private fun showFallbackReport(appId: String, packageName: String, apkLocation: String?, riskLevel: RiskLevel) {
        val icon = loadAppIcon(packageName, apkLocation)
        val name = getFallbackAppName(packageName, apkLocation)
        // Uninstall is offered only when the passed risk level's order is not above MD's and the
        // package is installed on the device.
        val canUninstall = riskLevel.order <= RiskLevel.MD.order &&
                appUtils.isInstalled(packageName)
        val threatFactorMessage = getAppReportFailureMessage(appId)
        uiState.value = AppReportState(
            false,
            appDetails = AppReportState.AppDetails(
                icon = icon,
                name = name,
                developer = "",
                canUninstall = canUninstall,
                riskLevel = RiskLevel.MD,
                descriptions = listOf(threatFactorMessage),
                playStoreSummary = null,
                capabilities = emptyList(),
                behaviors = emptyList(),
                permissions = emptyMap()
            ),
            raw = null
        )
    }

    /**
     * A missing app name or developer becomes an empty string. The risk level and the uninstall
     * flag come from the threat repository, not from the report.
     */
    suspend fun handleAppReport(args: AppReportFragmentArgs, appReport: AppReport) {
        val icon = loadAppIcon(args.packageName, args.apkLocation)
        val name = appReport.appAnalysisResult.metadata?.appName ?: ""
        val developer = appReport.appAnalysisResult.playStoreData?.developer ?: ""
        val canUninstall = canUninstall(args)
        val riskLevel = getRiskLevel(args)
        val ahThreatsDescriptions = getThreatFactorDescriptions(appReport)
        val storeInfo = buildStoreInfo(appReport.appAnalysisResult.playStoreData)
        val behaviorsList = appReport.appAnalysisResult.behaviors.orEmpty()
        val capabilities = createCapabilities(behaviorsList)
        val behaviors = createBehaviors(behaviorsList)
        val permissions = createPermissions(
            appReport.permissionsStatus,
            appReport.appAnalysisResult.permissions.orEmpty()
        )

        uiState.value = AppReportState(
            false,
            appDetails = AppReportState.AppDetails(
                icon = icon,
                name = name,
                developer = developer,
                canUninstall = canUninstall,
                riskLevel = riskLevel,
                descriptions = ahThreatsDescriptions,
                playStoreSummary = storeInfo,
                capabilities = capabilities,
                behaviors = behaviors,
                permissions = permissions
            ),
            raw = gson.toJson(JsonParser.parseString(appReport.rawReport))
        )
    }

    /**
     * The stored threat's risk is used only when the caller passed UN and that threat is a
     * MalwareInfo. Otherwise the passed level is kept as it is.
     */
    private suspend fun getRiskLevel(args: AppReportFragmentArgs): RiskLevel {
        // The repository lookup runs on the IO dispatcher, so the main thread is not blocked.
        val threat = withContext(Dispatchers.IO) { threatUtils.getThreat(args.appId) }
        val riskLevel = if (args.riskLevel == RiskLevel.UN && threat is MalwareInfo) {
            threat.riskLevelOrThrow
        } else {
            args.riskLevel
        }
        return riskLevel
    }

    /**
     * Every check must pass: the threat is a MalwareInfo, its type is APPLICATION, its packageName
     * is not null, and that package is installed. A missing threat therefore gives false.
     */
    private suspend fun canUninstall(args: AppReportFragmentArgs): Boolean {
        val threat = withContext(Dispatchers.IO) { threatUtils.getThreat(args.appId) }
        val canUninstall = when {
            threat !is MalwareInfo -> false
            threat.threatType != ThreatSubjectType.APPLICATION -> false
            threat.packageName == null -> false
            else -> appUtils.isInstalled(threat.packageName)
        }
        return canUninstall
    }

    private fun getFallbackAppName(packageName: String, apkLocation: String?): String? {
        val currentApplicationInfo = appUtils.getApplicationInfo(packageName)
        // The APK path is built only when the package is not installed, so an installed app's
        // label always wins over the archive label.
        val apkFilePath = if (currentApplicationInfo == null && apkLocation != null) {
            File(apkLocation).absolutePath
        } else {
            null
        }

        return when {
            currentApplicationInfo != null -> sbmAppUtils.getAppName(packageName)
            apkFilePath != null -> appUtils.getArchiveLabel(apkFilePath)
            else -> {
                logWarning(
                    LogCategory.APP_REPORT,
                    "Failed to find fallback app name [packageName=$packageName, apkLocation=$apkLocation]"
                )
                null
            }
        }
    }

    /**
     * A FULL analysis status means the report should exist, so a general failure message is shown.
     * Any other status gives the "not ready yet" message.
     */
    private fun getAppReportFailureMessage(appId: String) =
        if (appAnalysisUtils.getAppStatus(appId) == AppAnalysisType.FULL) {
            logWarning(LogCategory.APP_REPORT, "App report ready - general failure")
            context.getString(StringResourceIds.app_analysis_failed_to_get_details)
        } else {
            logWarning(LogCategory.APP_REPORT, "App report not ready - report should be ready in an hour")
            context.getString(StringResourceIds.app_analysis_app_report_not_ready)
        }

    private fun getThreatFactorDescriptions(appReport: AppReport): List<String> {
        val descriptions = mutableListOf<String>()

        // A policy exception description, when there is one, always comes first in the list,
        // before the threat factor descriptions.
        appReport.policyExceptionDescription?.let { descriptions.add(it) }

        appReport.appAnalysisResult.threatFactors.orEmpty()
            .let { descriptionsUtils.getThreatFactors(it) }
            .map { threatFactorDescription ->
                when {
                    // With developer options on, each description gets its name and risk appended,
                    // for example "desc (name, level)". The setting is read again for every
                    // factor.
                    sbmPersistenceManager.getBoolean(
                        AppSettings.BooleanSettingKey.DEVELOPER_OPTIONS_ENABLED
                    ) ->
                        "${threatFactorDescription.description} (" +
                                "${threatFactorDescription.name}, ${threatFactorDescription.riskLevel})"
                    else ->
                        threatFactorDescription.description
                }
            }
            .also { descriptions.addAll(it) }

        return descriptions
    }

    /**
     * Returns null when there is no Play Store data. A missing market status becomes NON_MARKET.
     * The rating is parsed from a string, so "4.5" gives 4.5f and a value that is not a number
     * gives null.
     */
    private fun buildStoreInfo(playStoreData: AppAnalysisResult.PlayStoreData?): AppReportState.PlayStoreSummary? =
        playStoreData?.let {
            AppReportState.PlayStoreSummary(
                status = it.marketStatus ?: MarketStatus.NON_MARKET,
                rating = it.rating?.toFloatOrNull(),
                downloads = it.downloads,
                description = it.description,
                linkToStore = it.linkToStore
            )
        }

    /**
     * Only the permissions the repository resolves appear in the result; names it does not resolve
     * are dropped. A resolved permission with no status entry is shown as NOT_GRANTED.
     */
    suspend fun createPermissions(
        permissionsStatus: Map<String, PermissionStatus>,
        permissionNames: List<String>
    ): Map<AppReportDescriptions.Permission, PermissionStatus> {
        val permissions = mutableMapOf<AppReportDescriptions.Permission, PermissionStatus>()
        appReportDescriptionsRepo.getPermissions(permissionNames).forEach { (permissionName, permission) ->
            val permissionStatus = permissionsStatus[permissionName] ?: PermissionStatus.NOT_GRANTED
            // The map is keyed by Permission object, so if two names resolve to equal objects, the
            // later status overwrites the earlier one.
            permissions[permission] = permissionStatus
        }
        return permissions
    }

    suspend fun createBehaviors(behaviors: List<String>): List<AppReportDescriptions.Behavior> {
        // Sorted by ascending risk order. sortedWith is stable, so behaviors with equal risk keep
        // the order the repository gave them.
        return appReportDescriptionsRepo.getBehaviors(behaviors).values.sortedWith(BehaviorRiskComparator())
    }

    /**
     * Capabilities come from the same behavior names and are sorted the same way, by ascending
     * risk order.
     */
    suspend fun createCapabilities(behaviors: List<String>): List<AppReportDescriptions.Capability> {
        return appReportDescriptionsRepo.getCapabilities(behaviors)
            .values.sortedWith(CapabilityRiskComparator())
    }

    fun onUninstallResult(activityResult: ActivityResult) {
        logInfo(LogCategory.APP_REPORT, "Returned from package uninstall dialog [activityResult=$activityResult]")
        // Only RESULT_OK turns off the uninstall action; a cancelled dialog leaves the state
        // unchanged. If appDetails is null, the copy keeps it null.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val newContent = uiState.value.appDetails?.copy(canUninstall = false)
            uiState.value = uiState.value.copy(appDetails = newContent)
        }
    }

    /**
     * Compares only risk.order, so a lower order sorts earlier and equal orders count as equal.
     */
    class BehaviorRiskComparator : Comparator<AppReportDescriptions.Behavior> {
        override fun compare(behavior1: AppReportDescriptions.Behavior, behavior2: AppReportDescriptions.Behavior): Int =
            behavior1.risk.order.compareTo(behavior2.risk.order)
    }

    class CapabilityRiskComparator : Comparator<AppReportDescriptions.Capability> {
        override fun compare(capability1: AppReportDescriptions.Capability, capability2: AppReportDescriptions.Capability): Int =
            capability1.risk.order.compareTo(capability2.risk.order)
    }

}
