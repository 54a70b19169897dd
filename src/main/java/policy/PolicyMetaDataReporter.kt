/*
 * A daily task that sends the latest stored policy id, checksum and last-modified time to the
 * reporting API, unless a boolean setting turns reporting off. run returns true both when
 * reporting is disabled and when the report call succeeds. It returns false only when that call
 * throws.
 */
package policy

import app.events.SettingsStore
import app.log.LogCategory
import app.logging.debug
import app.logging.error
import app.logging.info
import app.policy.report.PolicyMetaReporter
import app.prefs2.AppSettings
import dailytask.DailyTask

class PolicyMetaDataReporter(
    private val sbmPersistenceManager: AppSettings,
    private val updatePolicyMetaDataApi: PolicyMetaReporter
) : DailyTask {
    override fun run(): Boolean {
        if (!sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.UPDATE_POLICY_META_DATA_ENABLED)) {
            info(LogCategory.POLICY, "Reporting policy meta data disabled")
            return true
        }

        debug(LogCategory.POLICY, "Reporting policy meta data to dashboard")

        val policyId = sbmPersistenceManager.getInt(AppSettings.IntSettingKey.LATEST_POLICY_ID)
        val policyChecksum = sbmPersistenceManager.getString(AppSettings.StringSettingKey.LATEST_POLICY_CHECKSUM)
        val policyLastModified = sbmPersistenceManager.getLong(SettingsStore.LongKey.POLICY_LAST_MODIFIED)

        try {
            // A null checksum is sent as an empty string; the two trailing true flags are passed
            // the same way on every run.
            updatePolicyMetaDataApi.reportPolicyMetaData(policyId, policyChecksum ?: "", policyLastModified, true, true)
        } catch (e: Exception) {
            error(LogCategory.POLICY, "Failed to update policy meta data to dashboard", e)
            return false
        }
        return true
    }

    override fun getTag(): String = "POLICY_METADATA"
}
