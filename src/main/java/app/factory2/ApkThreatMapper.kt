/*
 * Turns a downloaded APK threat into an event-center card. The policy evaluator's classification
 * picks between the prohibited-file and threat-file wording, and the risk level picks the card
 * color. The card always offers deletion of the file.
 */
package app.factory2

import android.content.Context
import app.resources2.StringResourceIds
import com.obvoza.policy.AppPolicyEvaluator
import eventcenter.EventCenterItem
import eventcenter.IconSource
import eventcenter.TextDescription
import eventcenter.ThreatCardAction
import threat.BasicThreatModel
import threat.MalwareInfo
import threat2.ThreatListType

class ApkThreatMapper(
    context: Context,
    private val sbmPolicyUtils: AppPolicyEvaluator
) : ThreatMapper(context) {
    override fun buildThreat(threat: BasicThreatModel): EventCenterItem {
        // ThreatMapperFactory routes APK-typed threats here; any model other than MalwareInfo
        // fails this cast with a ClassCastException.
        threat as MalwareInfo
        val type = sbmPolicyUtils.classifyThreat(threat)

        val isBlacklisted = ThreatListType.BLACK_LIST == type
        val title = if (isBlacklisted) StringResourceIds.file_prohibited else StringResourceIds.file_threat
        val description = if (isBlacklisted) StringResourceIds.prohibited_download_found_description
        else StringResourceIds.malicious_download_found_description

        return EventCenterItem(
            threatId = threat.threatId,
            color = getThreatIcon(threat.getRiskLevelOrMd()),
            threatClassification = getString(title),
            title = threat.appName,
            subTitle = threat.packageName,
            description = TextDescription.PlainText(getString(description)),
            icon = IconSource.ApkIcon(
                threat.threatId,
                threat.packageName,
                threat.path
            ),
            mainActionButton = ThreatCardAction.FileThreatAction.DeleteFiles(threat.threatId),
        )
    }
}
