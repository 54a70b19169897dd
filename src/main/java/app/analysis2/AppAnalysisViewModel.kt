/*
 * Builds the app analysis list and publishes it, with a row to scroll to, as screen state.
 * refreshData runs on the IO dispatcher and calls buildItems. buildItems reads the full scan
 * result, the per-app analysis types and the application threats, then uses buildSection to turn
 * each of three app groups into a header plus item rows. findItemIndex then picks the scroll
 * target from that same list, and both replace the loading state in the flow. The init block has
 * the component inject the lateinit fields.
 */
package app.analysis2

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.viewModelScope
import app.core.AppUtils
import app.pipeline.AppScanManager
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import com.gallarix.core.app_manager.AppAnalysisType
import app.theme2.getComponentFromViewModel
import app.logging.log
import com.obvoza.components.ui.main.bottom.apps.AppType
import com.gallarix.core.policy.enums.RiskLevel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.log.LogCategory
import threat.AppInfo
import threat.BasicThreatModel
import threat.store.ThreatManager
import threat2.ThreatSubjectType
import ui.viewmodel.BaseViewModel

class AppAnalysisViewModel(app: Application) : BaseViewModel(app) {
    init {
        getComponentFromViewModel().inject(this)
    }

    @Inject
    lateinit var appUtils: AppUtils

    @Inject
    lateinit var appAnalysisUtils: AppScanManager

    @Inject
    lateinit var packageManager: PackageManager

    @Inject
    lateinit var malwareDetection: ThreatManager

    /**
     * Only refreshData writes this. Observers read it through uiState as a read-only StateFlow.
     */
    private val _uiState = MutableStateFlow(AppAnalysisUiState())

    /**
     * An empty group yields an empty list, so a header never appears without apps. Otherwise the
     * section is a header followed by one item per app, and only the last item has no divider. For
     * example, three apps give four rows, and only the first two items have dividers.
     */
    fun buildSection(
        headerTitleRes: Int,
        type: AppType,
        apps: List<AppInfo>,
        appAnalyzeTypeMap: Map<String, AppAnalysisType>,
        malwareMap: Map<String, BasicThreatModel>,
        showInstaller: Boolean
    ): List<AppAnalysisRow> {
        val rows = mutableListOf<AppAnalysisRow>()

        if (apps.isNotEmpty()) {
            rows += AppAnalysisHeader(
                title = getString(headerTitleRes).uppercase(),
                type = type
            )

            apps.forEachIndexed { index, app ->
                rows += AppAnalysisItem(
                    appId = app.appID,
                    packageName = app.packageName,
                    appName = app.name.orEmpty(),
                    analysisStatusIcon = getAnalysisIcon(app.appID, appAnalyzeTypeMap, malwareMap),
                    installer = if (showInstaller) getInstallerLabel(app) else null,
                    showDivider = index != apps.lastIndex
                )
            }
        }

        return rows
    }

    /**
     * Threat risk is checked before scan type. An app with no threat entry counts as NN. HI gives
     * the error icon and MD gives the warning icon. Any other level falls through to the analysis
     * type: no entry gives null (no icon), FAST gives the cached icon, and any other type gives
     * ok.
     */
    fun getAnalysisIcon(
        appId: String,
        appAnalyzeTypeMap: Map<String, AppAnalysisType>,
        malwareMap: Map<String, BasicThreatModel>
    ): Int? {

        val malwareRiskLevel = malwareMap[appId]?.riskLevelOrMd ?: RiskLevel.NN

        return when (malwareRiskLevel) {
            RiskLevel.HI -> DeviceIcons.error
            RiskLevel.MD -> DeviceIcons.warning_icon
            else -> {
                val analysisType = appAnalyzeTypeMap[appId] ?: return null
                if (analysisType == AppAnalysisType.FAST) {
                    DeviceIcons.ic_cached_white_48dp
                } else {
                    DeviceIcons.ok
                }
            }
        }
    }

    /**
     * Prefers the label appUtils finds for the installer package and falls back to the raw
     * installer string. A null or empty installer gives null.
     */
    fun getInstallerName(app: AppInfo): String? {
        val installer = app.installer
        if (!installer.isNullOrEmpty()) {
            return appUtils.getAppLabel(installer) ?: installer
        }
        return null
    }

    /**
     * An empty or null name gives null, so the row shows no installer line.
     */
    fun getInstallerLabel(app: AppInfo): String? {
        val installerName = getInstallerName(app)
        return if (!installerName.isNullOrEmpty()) {
            getFormattedString(
                StringResourceIds.app_analysis_item_installed_by,
                installerName
            )
        } else {
            null
        }
    }

    // Row to scroll to: the app's row when an id is given, otherwise the header of the section.
    fun findItemIndex(
        apps: List<AppAnalysisRow>,
        appId: String?,
        appType: AppType
    ): Int {
        // Compares the id against version, which holds the appId. If no row matches, it returns -1
        // and does not fall back to the section header.
        if (appId != null) {
            apps.forEachIndexed { index, item ->
                if (item is AppAnalysisItem && item.version == appId) {
                    return index
                }
            }
            return -1
        }

        // SYSTEM and UNKNOWN_SOURCE look for their own header and return -1 when that section was
        // empty and so has no header. Every other type scrolls to row 0.
        return when (appType) {
            AppType.SYSTEM -> {
                apps.forEachIndexed { index, item ->
                    if (item is AppAnalysisHeader && item.type == AppType.SYSTEM) {
                        return index
                    }
                }
                -1
            }

            AppType.UNKNOWN_SOURCE -> {
                apps.forEachIndexed { index, item ->
                    if (item is AppAnalysisHeader && item.type == AppType.UNKNOWN_SOURCE) {
                        return index
                    }
                }
                -1
            }

            else -> 0
        }
    }

    val uiState: StateFlow<AppAnalysisUiState>
        get() = _uiState

    fun buildItems(): List<AppAnalysisRow> {
        val result = mutableListOf<AppAnalysisRow>()
        val scanStatus = appAnalysisUtils.getFullScanResult()
        val appStatusMap = appAnalysisUtils.getAppStatusMap()
        val threats = malwareDetection.getFilteredThreats(true).filter { it.threatType == ThreatSubjectType.APPLICATION }
        // getAnalysisIcon looks this map up by appId, so a threat marks an app only when its
        // threatId equals that app id. If two threats share an id, associateBy keeps the last one.
        val malwareMap = threats.associateBy { it.threatId }
        // Sections are appended as Play, system, then unknown sources, and this order sets the
        // indexes findItemIndex returns.
        result += buildSection(
            StringResourceIds.google_play,
            AppType.GOOGLE_PLAY,
            scanStatus.playStoreApps,
            appStatusMap,
            malwareMap,
            false
        )
        result += buildSection(
            StringResourceIds.system_title,
            AppType.SYSTEM,
            scanStatus.systemApps,
            appStatusMap,
            malwareMap,
            false
        )
        result += buildSection(
            StringResourceIds.unknown_sources_title,
            AppType.UNKNOWN_SOURCE,
            scanStatus.sideLoadedApps,
            appStatusMap,
            malwareMap,
            true
        )

        return result
    }

    fun refreshData(appId: String?, appType: AppType) {
        viewModelScope.launch(Dispatchers.IO) {
            log(LogCategory.MAIN_SCREEN, "AppAnalysis refreshing data, params appId=[$appId] appType=[$appType]")
            val items = buildItems()
            // The index is taken from the same list that is published, so it points at a row
            // actually shown.
            val scrollIndex = findItemIndex(items, appId, appType)

            // update sets loading, scroll index and rows in one atomic change, so observers never
            // see the new rows with an old index.
            _uiState.update {
                it.copy(
                    isLoading = false, scrollIndex = scrollIndex, items = items
                )
            }
        }
    }
}
