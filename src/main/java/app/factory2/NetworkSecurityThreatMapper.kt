/*
 * Turns a detected network-security attribute into an event-center threat card. buildThreat casts
 * the incoming model and takes the card's title, subtitle, icon, description and optional second
 * button from its first threat factor. It then appends the label of the app named in the message
 * address to plain-text descriptions. getAppLabel finds that label by having OnpManager parse a
 * package name, looking it up through PackageInspector and asking the platform package manager for
 * its label.
 */
package app.factory2

import android.content.Context
import app.config.PackageInspector
import app.logging.logError
import app.logging.logWarning
import com.obvoza.security.fox.R
import app.urlpolicy.ThreatFactor
import com.obvoza.policy.DescriptionsUtils
import com.obvoza.vpn.DownloadPreventionData
import com.obvoza.vpn.OnpManager
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import eventcenter.EventCenterItem
import eventcenter.IconSource
import eventcenter.TextDescription
import eventcenter.ThreatCardAction
import app.log.LogCategory
import threat.BasicThreatModel

class NetworkSecurityThreatMapper(context: Context, private val onpManager: OnpManager ,
    private val appUtils: PackageInspector
, private val descriptionsUtils: DescriptionsUtils) :
    ThreatMapper(context) {

    override fun buildThreat(riskFactor: BasicThreatModel): EventCenterItem {
        // The `as` cast throws ClassCastException for any other model type, so callers must pass
        // only device-detected attributes.
        val attributeInfo = riskFactor as DeviceDetectedAttributeInfo
        // A mismatched key is only logged, and mapping continues with the same attribute.
        if (attributeInfo.key != "NETWORK_SECURITY") {
            logWarning(LogCategory.EVENT_CENTER, "expected NETWORK_SECURITY")
        }
        val id = attributeInfo.threatId
        val riskLevel = attributeInfo.riskLevelOrMd
        //defaults, overridden below depending on the threat factor
        var title: String = attributeInfo.value
        var subtitle: Int = R.string.network_security_threat_subtitle
        var icon: Int = R.drawable.ic_blocked_sites
        var description:TextDescription = TextDescription.PlainText("")
        var threatCardAction: ThreatCardAction? = null
        // Dismiss is always the main button, whatever the factor, while the second button stays
        // null unless a case below sets it.
        val dismissThreatAction: ThreatCardAction = ThreatCardAction.DownloadThreatAction.Dismiss(id)

        // first() throws on an empty factor list; only this first factor picks the card layout.
        val threatFactor = attributeInfo.threatFactors.first()
        when (val factor = ThreatFactor.fromTfName(threatFactor)) {
            ThreatFactor.CATEGORY -> {
                // Every factor in the list is joined into the bold middle part here, not just the
                // first one.
                val list = descriptionsUtils.joinDescriptions(riskFactor.threatFactors)
                description = TextDescription.TextWithBold(
                    getString( R.string.network_security_threat_description) ,
                    list,
                    getString( R.string.network_security_threat_description_suffix) )


                // Without bug reporting enabled, category cards get no second button.
                if (onpManager.isBugReportEnabled()) {
                    threatCardAction = ThreatCardAction.DownloadThreatAction.Report(id)
                }
            }
            ThreatFactor.DOMAIN_BLACK_LIST ->{
                description = TextDescription.PlainText(getString( R.string.network_security_domain_blacklist_text))
            }


            ThreatFactor.MALICIOUS_FILE_DOWNLOAD_BLOCKED,
            ThreatFactor.MALICIOUS_DOC_DOWNLOAD__BLOCKED -> {
                // In the download cases the value holds JSON, so the title becomes the parsed
                // filename instead of the raw value.
                val downloadPreventionData = DownloadPreventionData.fromJson(attributeInfo.value)
                title = downloadPreventionData.filename
                subtitle = R.string.malicious_file_download_threat_subtitle
                icon = R.drawable.ic_download_prevented
                description = TextDescription.PlainText(getString(  R.string.malicious_file_download_threat_description))

                // The approve button appears only when the parsed data has allowDownload set.
                if (DownloadPreventionData.fromJson(attributeInfo.value).allowDownload) {
                    threatCardAction = ThreatCardAction.DownloadThreatAction.ApproveDownload(id)
                }
            }

            // Zero-phishing cards keep the raw value as title and the default subtitle.
            ThreatFactor.ZERO_PHISHING -> {
                icon = R.drawable.ic_phishing
                description = TextDescription.PlainText(getString( R.string.onp_zero_phishing_card_text))
            }

            ThreatFactor.PORT_SCANNING -> {
                title = getString( R.string.onp_port_scanning_title)
                subtitle = R.string.onp_port_scanning_sub_title
                icon = R.drawable.ic_port_scanning
                description = TextDescription.PlainText(getString( R.string.onp_port_scanning_card_text))
            }

            ThreatFactor.APPLICATION_TRAFFIC_BLOCKED -> {
                description = TextDescription.PlainText(getString( R.string.app_traffic_blocked_description))
            }

            else -> logError(LogCategory.EVENT_CENTER, "No display for: $factor")
        }

        //the message address carries the app's package, so the app name is shown as well
        val appName = getAppLabel(attributeInfo.msgAddress)
        if (appName != null) {
            val formattedAppName =context.getString( R.string.threat_card_urlf_app_name, appName)

            // Only plain-text descriptions get the app name; a category card's bold text stays
            // unchanged. For example, a plain text "Blocked" becomes "Blocked", a blank line, then
            // the formatted app-name string.
            if(description is TextDescription.PlainText) {
                val text = (description as TextDescription.PlainText).text
                val newText = "$text\n\n$formattedAppName"
                description = TextDescription.PlainText(newText)
            }
        }


        return EventCenterItem(
            threatId = id,
            color = getThreatIcon(riskLevel),
            threatClassification = getString( R.string.security_policy),
            title = title,
            subTitle = getString(subtitle),
            description = description,
            icon = IconSource.ResourceIcon(icon),
            mainActionButton = dismissThreatAction,
            secondActionButton = threatCardAction
        )
    }

    /**
     * Returns null when no package name can be parsed from the address or no application info is
     * found for it, so the card then shows no app name.
     */
    fun getAppLabel(msgAddress: String): String? {
        val domainName = onpManager.parseAppPackageName(msgAddress)

        val packageInfo = domainName?.let {
            appUtils.getApplicationInfo(
                domainName
            )
        }
        if (packageInfo != null)
            return context.packageManager.getApplicationLabel(packageInfo).toString()

        return null
    }

}
