/*
 * Turns settings and the current threat list into app exclusion rules on the VPN manager.
 * updateBlockedApps reads the protection flag, the risk threshold and the blocked categories. When
 * protection is on, it excludes each application threat whose risk passes the threshold, then
 * excludes every package from the blocked categories. reapplyBlocking clears everything before
 * rebuilding, which drops rules for threats or categories that are gone; initialize builds without
 * clearing.
 */
package app.traffic

import com.obvoza.vpn.OnpVpnManager
import com.gallarix.core.policy.enums.RiskLevel
import app.log.LogCategory.ONP_APP_TRAFFIC
import threatfactors.AppThreatFactorsUtils
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logVerbose
import app.logging.logWarn
import threat.store.ThreatManager
import app.prefs2.AppSettings
import threat2.ThreatSubjectType
import threat.MalwareInfo

/**
 * Class responsible of creating rules in the SDK to block the risky apps traffic.
 */
class RiskyAppTrafficBlocker(
    private val sbmPersistenceManager: AppSettings,
    private val malwareDetection: ThreatManager,
    private val onpSdkAdapter: OnpVpnManager,
    private val appThreatFactorsUtils: AppThreatFactorsUtils,
) {

    fun blockAppTraffic(packageName: String) {
        // A false return only logs a warning: there is no retry and the caller is not told.
        if (!onpSdkAdapter.addAppExclusion(packageName)) {
            logWarn(ONP_APP_TRAFFIC, "Failed to block app traffic [packageName=$packageName]")
        }
    }

    fun getCategoryBlockedPackages() : List<String> {
        // Category names come from the persisted list, and mapNotNull drops any threat factor that
        // has no package name.
        val blockByCategory = sbmPersistenceManager.getStringList(
            AppSettings.ListSettingKey.BLOCK_APP_TRAFFIC_CATEGORIES)
        return appThreatFactorsUtils.getCategoryThreatFactors(blockByCategory)
            .mapNotNull { it.packageName }
    }

    fun onThreatListChanged() {
        logInfo(ONP_APP_TRAFFIC, "Handling threat list change")
        reapplyBlocking()
    }

    fun initialize() {
        logInfo(ONP_APP_TRAFFIC, "Initializing ONP app traffic blocker")
        updateBlockedApps()
    }

    // Re-apply app traffic with latest settings and threat list
    fun reapplyBlocking() {
        // Clearing has to come first, because clearing after updateBlockedApps would wipe the
        // rules it just added.
        unblockAllTraffic()
        updateBlockedApps()
    }

    fun isRiskyAppsProtectionEnabled() : Boolean {
        return sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.RISKY_APPS_PROTECTION_ENABLED)
    }

    fun getRiskThreshold() : RiskLevel {
        val riskThreshold = sbmPersistenceManager.getString(AppSettings.StringSettingKey.RISKY_APPS_PROTECTION_RISK_THRESHOLD)
        // This throws if the setting is missing (!!) or is not the exact name of a RiskLevel
        // constant, and inside updateBlockedApps that exception ends the whole update.
        return RiskLevel.valueOf(riskThreshold!!)
    }

    fun shouldBlockPackage(malwareInfo: MalwareInfo, threshold: RiskLevel) : Boolean {
        val packageName = malwareInfo.packageName
        // A threat with no risk level throws here, which ends the blocking pass in
        // updateBlockedApps.
        val risk = malwareInfo.riskLevelOrThrow
        logDebug(ONP_APP_TRAFFIC, "Checking if package $packageName traffic should be blocked [threshold=$threshold, riskLevel=$risk]")
        // A package is blocked when its risk order is at or below the threshold order: with a
        // threshold order of 2, orders 1 and 2 block and order 3 does not.
        return risk.order <= threshold.order
    }

    fun unblockAllTraffic() {
        if (!onpSdkAdapter.clearAppExclusions()) {
            logWarn(ONP_APP_TRAFFIC, "Failed to unblock all apps traffic")
        }
    }

    fun updateBlockedApps() {
        try {
            // All three settings are read before any rule is added, so a bad threshold leaves
            // every package unblocked, including the category ones.
            val riskyAppsProtectionEnabled = isRiskyAppsProtectionEnabled()
            val threshold = getRiskThreshold()
            val packagesBlockedByCategory = getCategoryBlockedPackages()
            logVerbose(ONP_APP_TRAFFIC, "Starting risky apps traffic blocker [riskyAppsProtectionEnabled=$riskyAppsProtectionEnabled, threshold=$threshold, packagesBlockedByCategory=$packagesBlockedByCategory]")
            if (riskyAppsProtectionEnabled) {
                malwareDetection.getThreats()
                    .filterIsInstance<MalwareInfo>()
                    .filter {it.threatType == ThreatSubjectType.APPLICATION && shouldBlockPackage(it, threshold) }
                    .forEach {
                        // isCategoryBlock only shows whether the package is also in the category
                        // list, and such a package goes to blockAppTraffic twice.
                        logInfo(ONP_APP_TRAFFIC, "Blocking app traffic of package ${it.packageName} [risk=${it.riskLevel}, threshold=$threshold, isCategoryBlock=${packagesBlockedByCategory.contains(it.packageName)}]")
                        blockAppTraffic(it.packageName)
                    }
            }

            // Category packages are excluded even when risky apps protection is off.
            packagesBlockedByCategory.forEach {
                blockAppTraffic(it)
            }
        } catch (e: Exception) {
            logError(ONP_APP_TRAFFIC, "Failed to update blocked apps", e)
        }
    }

    companion object {
        /**
         * These are the raw keys of the settings tied to blocking, and NETWORK_INSPECTION_ENABLED
         * is among them even though this class never reads it.
         */
        val BLOCKING_SETTING_KEYS = setOf(
            AppSettings.BooleanSettingKey.NETWORK_INSPECTION_ENABLED.key,
            AppSettings.StringSettingKey.RISKY_APPS_PROTECTION_RISK_THRESHOLD.key,
            AppSettings.BooleanSettingKey.RISKY_APPS_PROTECTION_ENABLED.key,
            AppSettings.ListSettingKey.BLOCK_APP_TRAFFIC_CATEGORIES.key,
        )
    }
}
