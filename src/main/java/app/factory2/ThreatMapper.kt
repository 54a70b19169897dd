/*
 * Base class for the threat card mappers. Subclasses build the card in buildThreat, and mapThreat
 * wraps that call to attach an ignore action as the second button when the threat should be
 * approved. Shared helpers turn a risk level into a card color and into a localized risk label.
 */
package app.factory2

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.res.ColorIds
import app.resources2.StringResourceIds
import com.gallarix.core.policy.enums.RiskLevel
import eventcenter.EventCenterItem
import eventcenter.IgnoreThreat
import threat.BasicThreatModel

abstract class ThreatMapper(val context: Context) {
    fun mapThreat(threat: BasicThreatModel): EventCenterItem {
        val approveAction =
            if (threat.shouldApprove()) IgnoreThreat(threat.threatId) else null
        val item = buildThreat(threat)
        // copy keeps every field that buildThreat set and replaces only the second button.
        return if (approveAction != null) item.copy(secondActionButton = approveAction) else item
    }

    abstract fun buildThreat(threat: BasicThreatModel): EventCenterItem

    fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

    @ColorRes
    fun getThreatIcon(riskLevel: RiskLevel): Int {
        return when (riskLevel) {
            RiskLevel.HI -> ColorIds.threat
            RiskLevel.MD -> ColorIds.risk
            else -> ColorIds.info
        }
    }

    fun getRiskLabel(riskLevel: RiskLevel): String {
        val riskStrId = when (riskLevel) {
            RiskLevel.HI -> StringResourceIds.high
            RiskLevel.MD -> StringResourceIds.medium
            else -> StringResourceIds.low
        }
        return context.getString(StringResourceIds.risk_placeholder, context.getString(riskStrId))
    }
}
