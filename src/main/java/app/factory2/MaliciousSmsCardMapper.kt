/*
 * Turns a detected malicious-SMS threat into an event-center card for the UI. The threat is read
 * as a detected-attribute record. Its sender address shapes the subtitle, and its risk level sets
 * both the card colour and the bold risk label in the description. The card's main button depends
 * on whether the scanner reports SMS access as restricted at the moment the card is built.
 */
package app.factory2

import android.content.Context
import app.logging.logMessage
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import app.factory.core.MaliciousSmsScanner
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import eventcenter.EventCenterItem
import eventcenter.IconSource
import eventcenter.TextDescription
import eventcenter.ThreatCardAction
import app.log.LogCategory
import threat.BasicThreatModel

class MaliciousSmsCardMapper(
    context: Context,
    private val maliciousSmsManager: MaliciousSmsScanner
) : ThreatMapper(context) {

    override fun buildThreat(threat: BasicThreatModel): EventCenterItem {
        // The cast throws ClassCastException for any other model type, so callers must route only
        // this kind of threat here.
        val maliciousSmsThreat = threat as DeviceDetectedAttributeInfo
        // A different key is only logged, not rejected, so a card is still built from whatever
        // record was passed.
        if (maliciousSmsThreat.key != "MALICIOUS_SMS") {
            logMessage(LogCategory.EVENT_CENTER, "expected MALICIOUS_SMS")
        }
        val threatId = maliciousSmsThreat.threatId

        val msgAddress = maliciousSmsThreat.msgAddress
        // With a sender the subtitle is the localized text, one space, then the address; an empty
        // address switches to a separate no-sender string instead.
        val threatText = if(msgAddress.isNotEmpty()) {
            val suspiciousSmsText = getString(StringResourceIds.malicious_sms_threat_subtitle)
            "$suspiciousSmsText $msgAddress"
        } else {
            getString(StringResourceIds.malicious_sms_threat_subtitle_no_sender)
        }

        // When SMS access is restricted the button opens the threat; otherwise it dismisses it.
        // Both carry the same threatId.
        val threatCardAction: ThreatCardAction = if (maliciousSmsManager.isSmsAccessRestricted()) {
            ThreatCardAction.DismissThreatAction.Open(threatId)
        } else {
            ThreatCardAction.DismissThreatAction.Dismiss(threatId)
        }

        return EventCenterItem(
            threatId = threatId,
            color = getThreatIcon(maliciousSmsThreat.getRiskLevelOrMd()),
            threatClassification = getString(StringResourceIds.phishing_threat),
            title = getString(StringResourceIds.malicious_sms_threat_title),
            subTitle = threatText,
            description = TextDescription.TextWithBold(
                prefix = getString(StringResourceIds.malicious_sms_threat_description),
                boldText = getRiskLabel(maliciousSmsThreat.getRiskLevelOrMd()),
                suffix = getString(StringResourceIds.malicious_sms_threat_description_suffix)
            ),
            icon = IconSource.ResourceIcon(DeviceIcons.sms),
            mainActionButton = threatCardAction
        )
    }
}
