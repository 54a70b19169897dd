package app.pipeline

import app.log.LogCategory
import app.logging.logError
import com.gallarix.core.app_manager.AppAnalysisType
import app.scan2.AppListRepository
import device.DeviceSupport
import threat.AppInfo
import threat.BasicThreatModel
import threat.store.ThreatManager
import threatfactors.AppThreatFactorsUtils

/**
 * Works out the analysis status of the scanned apps and groups the last scanned
 * app list by install source.
 */
class AppScanManager(
  private val appListRepository: AppListRepository,
  private val sbmUtils: DeviceSupport,
  private val appThreatFactorsUtils: AppThreatFactorsUtils,
  private val malwareDetection: ThreatManager,
) {

  /**
   * Returns true when the threat model carries a white list, black list or user approval factor.
   */
  fun isPolicyApproved(threatModel: BasicThreatModel): Boolean {
    val threatFactors = threatModel.threatFactors
    // A null or empty factor list never counts as approved.
    if (!threatFactors.isNullOrEmpty()) {
      return when {
        threatFactors.contains("white_list") -> true
        threatFactors.contains("black_list") -> true
        threatFactors.contains("user_approval") -> true
        else -> false
      }
    }
    return false
  }

  // -------------------------------------------------------------------------
  // Per-app status
  // -------------------------------------------------------------------------

  /**
   * Returns the [AppAnalysisType] for a single app by [appId].
   */
  fun getAppStatus(appId: String): AppAnalysisType {
    // 1. Full server scan
    val fact = appThreatFactorsUtils.getAppThreatFactors(appId)
    if (fact != null) {
      // Only the exact state "SERVER_FULL" gives FULL. Any other state, null included, gives FAST.
      // The literal goes first, so a null state is not a problem.
      return if ("SERVER_FULL" == fact.state) {
        AppAnalysisType.FULL
      } else {
        // Threat factors exist but do not come from a full server scan
        AppAnalysisType.FAST
      }
    }

    // 2. Policy-approved threat record (only when no threat fact was found)
    val dbTm = malwareDetection.getThreat(appId)
    // The threat record is read only when no threat factors exist, so factors always take
    // precedence over a policy approval.
    if (dbTm != null && isPolicyApproved(dbTm)) {
      return AppAnalysisType.POLICY
    }

    // 3. Otherwise the app counts as processed
    return AppAnalysisType.PROCESSED
  }

  // -------------------------------------------------------------------------
  // All-app status map
  // -------------------------------------------------------------------------

  /**
   * Returns a map of every app in the app list to its [AppAnalysisType].
   */
  fun getAppStatusMap(): Map<String, AppAnalysisType> {
    val result = mutableMapOf<String, AppAnalysisType>()
    // Fetch the app list and the cached threat factors once up front
    val allApps = appListRepository.lastScannedAppList
    // Both are fetched once for the whole loop. Keep the precedence the same as in getAppStatus:
    // factors first, then policy, then PROCESSED.
    val factMap = appThreatFactorsUtils.serverCache
    allApps.forEach { app ->
      var status = AppAnalysisType.PROCESSED
      val id = app.appID
      val fact = factMap[id]
      if (fact != null) {
        status = if ("SERVER_FULL" == fact.state) AppAnalysisType.FULL else AppAnalysisType.FAST
      } else {
        // DB threat record only when no threat fact
        val dbTm = malwareDetection.getThreat(id)
        if (dbTm != null && isPolicyApproved(dbTm)) {
          status = AppAnalysisType.POLICY
        }
      }
      // Apps with the same ID share one key, and the last one wins. The map can therefore hold
      // fewer entries than the list.
      result[id] = status
    }
    return result
  }

  // -------------------------------------------------------------------------
  // Full scan
  // -------------------------------------------------------------------------

  /**
   * Returns the full scan result loaded from the file system, with the last scanned
   * apps grouped into Play Store, system and sideloaded apps.
   *
   * Returns an empty result when loading fails.
   */
  fun getFullScanResult(): AppsFullScanResult {
    try {
      val appInfoList = appListRepository.lastScannedAppList
      val playStoreApps = ArrayList<AppInfo>()
      val systemApps = ArrayList<AppInfo>()
      val sideLoadedApps = ArrayList<AppInfo>()
      appInfoList.forEach { app ->
        when {
          // The system check comes first, so a system package that also came from the Play Store
          // counts as system.
          sbmUtils.isSystemPackage(app.packageName) -> systemApps.add(app)
          sbmUtils.isFromPlayStore(app) -> playStoreApps.add(app)
          else -> sideLoadedApps.add(app)
        }
      }
      return AppsFullScanResult(
        playStoreApps = playStoreApps,
        systemApps = systemApps,
        sideLoadedApps = sideLoadedApps,
      )
    } catch (e: Exception) {
      // Any failure returns three empty lists, which callers cannot tell apart from having no
      // apps.
      logError(LogCategory.APP_LIST, "Failed to load the AppsFullScanResult from file system", e)
      return AppsFullScanResult()
    }
  }

  /**
   * Returns a multi-line summary of the app list size and the number of apps per status.
   */
  fun dumpAppStatuses(): String {
    val builder = StringBuilder()
    try {
      val apps = appListRepository.getAppListSize()
      builder.append("applist size: $apps\n")
      val appStatusList = getAppStatusMap()
      val statusHistogram = mutableMapOf<AppAnalysisType, Int>()
      // Every status starts at 0, so statuses with no apps still print a line.
      AppAnalysisType.entries.forEach { statusHistogram[it] = 0 }
      appStatusList.forEach {
        if (statusHistogram[it.value] != null) {
          statusHistogram[it.value] = statusHistogram[it.value]!! + 1
        }
      }
      AppAnalysisType.entries.forEach { status ->
        val count = statusHistogram[status] ?: -1
        builder.append("[$status] : [$count]\n")
      }
    } catch (e: Exception) {
      // Lines written before the failure are kept. A null message is appended as "null".
      builder.append(e.message)
      logError(LogCategory.APP_LIST, "error loading app map", e)
    }
    return builder.toString()
  }

}
