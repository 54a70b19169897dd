/*
 * Builds the event-center card for a file threat found on local storage, using the same choice
 * between blacklist and threat wording as the APK mapper. Unlike that mapper, the card title is a
 * fixed download-found subtitle, the file path becomes the subtitle and the icon is a fixed
 * download-prevented drawable, so no per-app data is needed.
 */
package app.factory2

import android.content.Context
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import com.obvoza.policy.AppPolicyEvaluator
import com.gallarix.core.shared.model.LocalFileThreatInfo
import eventcenter.EventCenterItem
import eventcenter.IconSource
import eventcenter.TextDescription
import eventcenter.ThreatCardAction
import threat.BasicThreatModel
import threat2.ThreatListType

class LocalFileThreatMapper(
    context: Context,
    private val sbmPolicyUtils: AppPolicyEvaluator
) : ThreatMapper(context) {
    override fun buildThreat(threat: BasicThreatModel): EventCenterItem {
        // The cast fails with a ClassCastException for any model other than LocalFileThreatInfo.
        threat as LocalFileThreatInfo
        val threatId = threat.threatId
        val threatListType = sbmPolicyUtils.classifyThreat(threat)
        // Only BLACK_LIST changes the wording; every other classification, including CATEGORY,
        // falls to the threat strings.
        val isBlacklisted = ThreatListType.BLACK_LIST == threatListType

        val title = if (isBlacklisted) StringResourceIds.file_prohibited else StringResourceIds.file_threat
        val descriptionRes = if (isBlacklisted) StringResourceIds.prohibited_download_found_description
        else StringResourceIds.malicious_download_found_description

        val classification = getString(title)
        val subTitle = threat.path
        val description = getString(descriptionRes)

        return EventCenterItem(
            threatId = threatId,
            color = getThreatIcon(threat.getRiskLevelOrMd()),
            threatClassification = classification,
            title = getString(StringResourceIds.malicious_download_found_subtitle),
            subTitle = subTitle,
            description = TextDescription.PlainText(description),
            icon = IconSource.ResourceIcon(DeviceIcons.ic_download_prevented),
            mainActionButton = ThreatCardAction.DeleteFilesThreatAction.DeleteFiles(threatId)
        )
    }
}
