/*
 * Builds the event-center card for an installed application threat. The policy classification
 * decides the heading and the body: blacklisted and category-blocked apps get the prohibited
 * heading, and every other type gets the threat heading with a body whose bold middle part is the
 * risk label. Whether the package is a system package picks both the trailing text of that body
 * and the main button.
 */
package app.factory2

import android.content.Context
import app.resources2.StringResourceIds
import com.obvoza.policy.AppPolicyEvaluator
import com.obvoza.policy.DescriptionsUtils
import device.DeviceSupport
import eventcenter.EventCenterItem
import eventcenter.IconSource
import eventcenter.OpenDetailsThreat
import eventcenter.TextDescription
import eventcenter.ThreatCardAction
import threat.BasicThreatModel
import threat.MalwareInfo
import threat2.ThreatListType

class AppThreatMapper(
    context: Context,
    private val sbmUtils: DeviceSupport,
    private val sbmPolicyUtils: AppPolicyEvaluator,
    private val descriptionsUtils: DescriptionsUtils
) : ThreatMapper(context) {
    override fun buildThreat(threat: BasicThreatModel): EventCenterItem {
        threat as MalwareInfo
        val threatId = threat.threatId
        val type = sbmPolicyUtils.classifyThreat(threat)
        val systemProtected = sbmUtils.isSystemPackage(threat.packageName)

        val title: Int
        val subtitle: TextDescription

        when (type) {
            ThreatListType.BLACK_LIST -> {
                title = StringResourceIds.application_prohibited
                // Falls back to the literal "N/A" when no description is stored under the
                // "black_list" key.
                val desc = descriptionsUtils.getDescription("black_list") ?: "N/A"
                subtitle = TextDescription.PlainText(desc)
            }

            ThreatListType.CATEGORY -> {
                title = StringResourceIds.application_prohibited
                val desc = getString(StringResourceIds.app_category_description)
                subtitle = TextDescription.PlainText(desc)
            }

            else -> {
                title = StringResourceIds.application_threat
                // System packages get the general suffix, and other packages get the app-specific
                // one.
                val descriptionStrPlaceHolderId = if (systemProtected)
                    StringResourceIds.general_threat_description_suffix
                else
                    StringResourceIds.app_threat_description_suffix

                val descriptionStr = getString(StringResourceIds.app_threat_description)
                // For example, an MD risk level puts the medium label into risk_placeholder, and
                // that becomes the bold middle part.
                val descriptionStrPlaceHolder =
                    getRiskLabel(threat.getRiskLevelOrMd())
                val description = getString(descriptionStrPlaceHolderId)
                subtitle =
                    TextDescription.TextWithBold(descriptionStr, descriptionStrPlaceHolder, description)
            }
        }

        // A system package gets an open-details action in place of the uninstall button.
        val button: ThreatCardAction = if (systemProtected) {
            OpenDetailsThreat(threatId)
        } else {
            ThreatCardAction.UninstallThreatAction.Uninstall(threatId)
        }

        return EventCenterItem(
            threatId = threatId,
            color = getThreatIcon(threat.getRiskLevelOrMd()),
            threatClassification = getString(title),
            title = threat.appName,
            subTitle = threat.packageName,
            description = subtitle,
            icon = IconSource.AppIcon(threatId, threat.packageName),
            mainActionButton = button,
        )
    }
}
