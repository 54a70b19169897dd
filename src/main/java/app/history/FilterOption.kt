/*
 * Defines the history list's filter choices. Risk levels and item categories share one interface,
 * so both kinds can sit together in a single selected-filters list. getAllOptions merges them into
 * one list.
 */
package app.history

import app.resources2.StringResourceIds
import com.obvoza.history.db.HistoryItemType
import com.gallarix.core.policy.enums.RiskLevel

interface FilterOption {
    val label: Int

    companion object {
        /**
         * Risk filters come first, then categories. Each part keeps enum declaration order: HIGH,
         * MEDIUM, LOW, then APPS, NETWORKS, DEVICE.
         */
        fun getAllOptions(): List<FilterOption> {
            return enumValues<RiskFilter>().toList() + enumValues<HistoryCategory>().toList()
        }
    }

    /**
     * Each entry pairs a label resource with the RiskLevel it stands for.
     */
    enum class RiskFilter(override val label: Int, val risk: RiskLevel) : FilterOption {
        HIGH(StringResourceIds.high, RiskLevel.HI),
        MEDIUM(StringResourceIds.medium, RiskLevel.MD),
        LOW(StringResourceIds.low, RiskLevel.LW)
    }

    /**
     * Each category bundles several HistoryItemType values. No type appears in two categories, and
     * a type not listed here belongs to none of them.
     */
    enum class HistoryCategory(
        override val label: Int,
        vararg val types: HistoryItemType
    ) : FilterOption {
        APPS(
            StringResourceIds.history_summary_apps_title,
            HistoryItemType.APP_THREAT_FOUND,
            HistoryItemType.APP_THREAT_REMOVED,
            HistoryItemType.APP_SCANNED
        ),

        NETWORKS(
            StringResourceIds.history_summary_networks_title,
            HistoryItemType.NETWORK_THREAT_FOUND,
            HistoryItemType.NETWORK_THREAT_REMOVED,
            HistoryItemType.NETWORK_SCANNED,
            HistoryItemType.SITE_BLOCKED,
            HistoryItemType.FILE_SCANNED,
            HistoryItemType.MALICIOUS_FILE_FOUND
        ),

        DEVICE(
            StringResourceIds.history_summary_device_title,
            HistoryItemType.DEVICE_THREAT_FOUND,
            HistoryItemType.DEVICE_THREAT_REMOVED,
            HistoryItemType.POLICY_CHANGE,
            HistoryItemType.PORT_SCANNING,
            HistoryItemType.SMS_PHISHING_DETECTED
        )
    }
}
