package app.riskstatus

import app.events.SettingsStore
import app.prefs2.AppSettings
import threat.store.ThreatManager
import java.util.Date

/**
 * The threats section of the log report: when apps were last scanned and every stored threat.
 */
class RiskStatusReport(
    private val sbmPersistenceManager: AppSettings,
    private val malwareDetection: ThreatManager,
) {

    fun buildSummary(): String {
        val lastScan = sbmPersistenceManager.getLong(SettingsStore.LongKey.LAST_APP_SCAN_TIME_IN_MILLIS)
        val lastScanText = if (lastScan > 0) Date(lastScan).toString() else "never"
        return "Last app scan: $lastScanText\n${malwareDetection.threatsLog}"
    }
}
