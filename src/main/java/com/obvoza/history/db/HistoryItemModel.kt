/*
 * A history entry with its type, timestamp and risk level, plus an optional id and optional extra
 * string.
 */
package com.obvoza.history.db

import androidx.annotation.Keep
import com.gallarix.core.policy.enums.RiskLevel

@Keep
data class HistoryItemModel (
    var id: Long? = null,
    var type: HistoryItemType,
    var timestamp: Long,
    var riskLevel: RiskLevel,
    var extra : String? = null
)
