/*
 * Handles a block caused by disabled URL categories. The constructor turns each disabled category
 * into a threat-factor name and, when the policy has block categories, caches whether each
 * category is private. The threat record and the notification use every category. The device alert
 * reports only the categories not flagged private.
 */
package app.onp.handlers

import app.log.LogCategory.ONP_EVENTS
import app.logging.debug
import app.logging.warn
import app.urlpolicy.OnpPolicyParser
import app.urlpolicy.ThreatAttributeRecorder
import app.urlpolicy.ThreatFactor
import com.velrino.urlrsdk.model.UrlrStatistics
import com.obvoza.common.utils.SecurityEventReporter
import com.obvoza.policy.DescriptionsUtils
import notifications.BlockNotifier

class CategoryBlockHandler(
    domain: String,
    onpData: UrlrStatistics,
    urlfPolicyManager: OnpPolicyParser,
    private val descriptionsUtils: DescriptionsUtils
) : OnpEventHandler(domain, onpData) {

    /**
     * Keeps the order of onpData.disabledCategories, and keeps any duplicates.
     */
    private val categoryNames = ArrayList<String>()
    private val categoryPublicFlags = mutableMapOf<String, Boolean>()

    init {
        val urlsBlockCategories = urlfPolicyManager.getNetworkSecurity().urlsBlockCategories
        onpData.disabledCategories.forEach {
            val categoryName = ThreatFactor.categoryTfName(it)
            categoryNames.add(categoryName)
            // Inside this lambda, "it" is still the raw category from the outer forEach, because
            // the inner parameter is named urlCategory.
            urlsBlockCategories?.let {urlCategory ->
                categoryPublicFlags[categoryName] = urlCategory.isPrivate(it)
            }
        }

    }

    override fun applyPolicy(onpPolicyUtils: ThreatAttributeRecorder) {
        onpPolicyUtils.recordThreat(domain, onpData, categoryNames)
    }

    override fun showDeviceAlert(deviceAlertsUtils: SecurityEventReporter, isDetectMode: Boolean) {
        val eventAction: EventAction?
        val publicCategories = mutableListOf<String>()

        for (c in categoryNames) {
            // A missing flag, for example when urlsBlockCategories was null, counts as public.
            if (categoryPublicFlags[c] != true) {
                publicCategories.add(c)
            }
        }

        if (publicCategories.isNotEmpty()) {
            eventAction = if (isDetectMode) {
                EventAction.DETECTED
            } else {
                EventAction.BLOCKED
            }

            deviceAlertsUtils.reportNetworkSecurity(
                publicCategories,
                domain,
                onpData,
                eventAction
            )
        } else {
            // This is reached when every category is private, so no alert is sent.
            debug(ONP_EVENTS, "no public categories to report")
        }


    }

    override fun showNotification(onpNotificationHelper: BlockNotifier) {
        var categoryText = descriptionsUtils.describeThreatFactors(
            categoryNames,
            onpData.disabledCategories
        )

        // A null description becomes an empty string, so the notification is still shown.
        if (categoryText == null) {
            warn(ONP_EVENTS, "Got empty category text for: ${onpData.disabledCategories}")
            categoryText = ""
        }
        onpNotificationHelper.showCategoryBlock(domain, categoryText)
    }
}
