package threatfactors

import app.api2.AppChangeDao
import app.device.AppMetadataDao
import app.log.LogCategory
import app.logging.logInfo
import detection.AppThreatFactors
import java.util.concurrent.TimeUnit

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

    /** A cached row as the scanners take it: the app's hash and its factors. */
    fun toAppThreatFactors(cached: AppThreatFactors): threat.AppThreatFactors =
        threat.AppThreatFactors(cached.appId).apply { threatFactors = cached.threatFactors.toTypedArray() }

    /** Stores what the server gave for an app: by a fast scan (its hash only) or a full one. */
    fun updateCache(factors: threat.AppThreatFactors, packageName: String, now: Long, fastScan: Boolean) =
        store(factors, packageName, now, if (fastScan) STATE_SERVER_FAST else STATE_SERVER_FULL)

    /** Stores what the on-device detection found for an app, under the app's package name. */
    fun setPackageName(result: threat.AppThreatFactors, packageName: String) =
        store(result, packageName, System.currentTimeMillis(), STATE_ODD)

    private fun store(factors: threat.AppThreatFactors, packageName: String, now: Long, state: String) =
        appChangeDao.upsert(factors.hash, packageName, factors.threatFactors.orEmpty().toList(), now, now + VALIDITY_MS, state)

    private fun byAppId(states: Array<String>): Map<String, AppThreatFactors> =
        appChangeDao.findAllByStates(states).filter { it.appId != null }.associateBy { it.appId!! }

    companion object {
        const val STATE_SERVER_FULL = "SERVER_FULL"
        const val STATE_SERVER_FAST = "SERVER_FAST"
        const val STATE_ODD = "ODD"
        private val SERVER_STATES = arrayOf(STATE_SERVER_FULL, STATE_SERVER_FAST)
        /** How long stored factors hold before a scan asks for them again. */
        private val VALIDITY_MS = TimeUnit.DAYS.toMillis(1)
        private val ALL_STATES = arrayOf(STATE_SERVER_FULL, STATE_SERVER_FAST, STATE_ODD)
    }
}
