/*
 * Types of history entry. HistorySummaryFragment sends their names to the list screen as strings,
 * so renaming a constant changes the value it sends.
 */
package com.obvoza.history.db

import androidx.annotation.Keep

@Keep
enum class HistoryItemType {
    NETWORK_THREAT_FOUND,
    NETWORK_THREAT_REMOVED,
    APP_THREAT_FOUND,
    APP_THREAT_REMOVED,
    DEVICE_THREAT_FOUND,
    DEVICE_THREAT_REMOVED,
    NETWORK_SCANNED,
    SITE_BLOCKED,
    PORT_SCANNING,
    SMS_PHISHING_DETECTED,
    APP_SCANNED,
    POLICY_CHANGE,
    MANUAL_SCAN_FINISHED,
    FILE_SCANNED,
    MALICIOUS_FILE_FOUND
}
