package threatfactors

import app.api2.AppChangeDao
import app.device.AppMetadataDao
import app.log.LogCategory
import app.logging.logInfo
import detection.AppThreatFactors

/**
 * The cache of the threat factors found for each app (app_threat_factors, by app id): those the
 * server gave (a full or a fast scan) and those the on-device detection (ODD) found offline.
 */
class AppThreatFactorsUtils(
    private val appMetadataDao: AppMetadataDao,
    private val appChangeDao: AppChangeDao,
) {

    /** The server's factors of every app, by app id. */
    val serverCache: Map<String, AppThreatFactors>
        get() = byAppId(SERVER_STATES)

    /** The factors the on-device detection found, by app id. */
    val offlineCache: Map<String, AppThreatFactors>
        get() = byAppId(arrayOf(STATE_ODD))

    /** The server's factors of one app, null when the server gave none. */
    fun getAppThreatFactors(appId: String): AppThreatFactors? =
        appChangeDao.findByAppIdAndStates(appId, SERVER_STATES)

    /** The cached apps that carry one of [categories] as a threat factor, with their package name. */
    fun getCategoryThreatFactors(categories: List<String>): List<AppThreatFactors> =
        categories.flatMap { appChangeDao.findByThreatFactor(it, ALL_STATES) }
            .distinctBy { it.appId }
            .map { it.copy(packageName = it.packageName ?: it.appId?.let { id -> appMetadataDao.getByAppId(id)?.packageName }) }

    /** Drops the cached factors of [appIds], so that their next scan asks again. */
    fun invalidate(appIds: Collection<String>) {
        appIds.forEach { appChangeDao.deleteByAppId(it) }
    }

    /** The on-device rules changed: the factors they found are stale. */
    fun reload() {
        val count = appChangeDao.deleteByStates(arrayOf(STATE_ODD))
        logInfo(LogCategory.ODD, "threat factors found on the device dropped: $count")
    }

    fun reloadThreatFactors() = reload()

    /** Drops the factors whose validity has passed. */
    fun refreshThreatFactors() {
        val now = System.currentTimeMillis()
        invalidate(appChangeDao.findAllByStates(ALL_STATES)
            .filter { (it.validUntil ?: 0L) < now }
            .mapNotNull { it.appId })
    }

    /** A manual scan asks the server again for every app. */
    fun runScan() {
        appChangeDao.deleteByStates(SERVER_STATES)
    }

    private fun byAppId(states: Array<String>): Map<String, AppThreatFactors> =
        appChangeDao.findAllByStates(states).filter { it.appId != null }.associateBy { it.appId!! }

    companion object {
        const val STATE_SERVER_FULL = "SERVER_FULL"
        const val STATE_SERVER_FAST = "SERVER_FAST"
        const val STATE_ODD = "ODD"
        private val SERVER_STATES = arrayOf(STATE_SERVER_FULL, STATE_SERVER_FAST)
        private val ALL_STATES = arrayOf(STATE_SERVER_FULL, STATE_SERVER_FAST, STATE_ODD)
    }
}
