/*
 * Checks incoming SMS for links whose reputation lookup puts them in one of three categories, and
 * reports and hands off any such message as a threat. processMessages is the entry point: it
 * parses the intent, joins the message parts, pulls out URL tokens and scans them one at a time
 * through TorbeTixApi. It stops at the first link that matches. A match is packed into a
 * DeviceDetectedAttribute, reported through SecurityEventReporter, and then turned into threat
 * info by the policy evaluator. If that returns non-null, a notification is shown and the threat
 * is passed to ThreatChangeHandler.
 */
package app.factory.core

import android.content.Intent
import android.provider.Telephony
import android.telephony.SmsMessage
import android.util.Patterns
import android.webkit.URLUtil
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logVerbose
import app.logging.logWarning
import app.log.LogCategory
import app.posture.risk.ThreatChangeHandler
import com.google.gson.Gson
import com.obvoza.common.utils.SecurityEventReporter
import com.obvoza.torbetix.bl.TorbeTixApi
import com.obvoza.policy.AppPolicyEvaluator
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import detection.DeviceDetectedAttribute
import device.DeviceSupport

class SmsProcessor(
    private val torbeTixApi: TorbeTixApi,
    private val sbmUtils: DeviceSupport,
    private val sbmPolicyUtils: AppPolicyEvaluator,
    private val maliciousSMSNotificationHelper: MaliciousSmsNavigator,
    private val sbmThreatsProcessor: ThreatChangeHandler,
    private val deviceAlertsUtils: SecurityEventReporter,
) {
    fun getMessageFullBody(messages: Array<SmsMessage>): String {
        if (messages.size > 1) {
            return messages.joinToString("") { it.messageBody }
        }

        return messages[0].messageBody!!
    }

    private fun createSmsAttribute(smsMessage: SmsMessage, maliciousUrls: Set<String>): DeviceDetectedAttribute {
        val deviceDetectedAttribute = DeviceDetectedAttribute()
        deviceDetectedAttribute.type = "MALICIOUS_SMS"
        deviceDetectedAttribute.threatFactors = listOf("MALICIOUS_URL_SMS")
        // Hashes the sender and timestamp joined as one string, so the same sender and timestamp
        // always give the same threatId.
        deviceDetectedAttribute.threatId = sbmUtils.sha256String(smsMessage.originatingAddress + smsMessage.timestampMillis)
        // The URL set travels as a JSON array in msgThreadId; raiseDeviceAlert parses it back with
        // Gson, so both sides must keep this encoding.
        deviceDetectedAttribute.msgThreadId = Gson().toJson(maliciousUrls.toTypedArray())
        deviceDetectedAttribute.msgAddress = smsMessage.originatingAddress
        // Stores the timestamp as a decimal string, which raiseDeviceAlert turns back into a Long.
        deviceDetectedAttribute.attributeId = smsMessage.timestampMillis.toString()

        return deviceDetectedAttribute
    }

    private suspend fun getMaliciousUrls(messageBody: String): Set<String> {
        val maliciousUrls = mutableSetOf<String>()
        val urls = messageBody.replace('\n', ' ')
            .split(" ")
            .map { it.trim() }
            .filter { URLUtil.isNetworkUrl(it) && Patterns.WEB_URL.matcher(it).matches() }

        for (url in urls) {
            logInfo(LogCategory.MALICIOUS_SMS, "Scanning SMS URL: $url")
            // URLs are scanned one after another; a null reputation skips that URL rather than
            // failing the message.
            val domainReputationInfos = torbeTixApi.scanUrl(url)
            if (domainReputationInfos == null) {
                logWarning(LogCategory.MALICIOUS_SMS, "Could not get reputation for url: $url")
                continue
            }
            logDebug(LogCategory.MALICIOUS_SMS, "Got link reputation for $url: $domainReputationInfos")
            // A null category list counts as no match.
            domainReputationInfos.categories?.forEach { category ->
                if (category.id == CATEGORY_MALWARE || category.id == CATEGORY_PHISHING || category.id == CATEGORY_SPYWARE) {
                    logInfo(LogCategory.MALICIOUS_SMS, "SMS URL is Malicious: $url")
                    maliciousUrls.add(url)
                    // Returns on the first match, so the set holds at most one URL and any URLs
                    // after it are never scanned.
                    return maliciousUrls
                }
            }
        }
        return maliciousUrls
    }

    private suspend fun getSmsAttribute(messages: Array<SmsMessage>): DeviceDetectedAttribute? {
        var sbmAttribute: DeviceDetectedAttribute? = null
        val body = getMessageFullBody(messages)
        logDebug(LogCategory.MALICIOUS_SMS, "Analysing SMS: $body")

        val maliciousUrls = getMaliciousUrls(body)
        if (maliciousUrls.isNotEmpty()) {
            // Sender and timestamp come from the first part only, even for a multipart message.
            sbmAttribute = createSmsAttribute(messages[0], maliciousUrls)
        }

        return sbmAttribute
    }

    private fun handleThreat(threat: DeviceDetectedAttributeInfo) {
        // The notification is shown before the threat goes to the handler with type
        // "MALICIOUS_SMS" and false.
        sbmThreatsProcessor.let {
            this.maliciousSMSNotificationHelper.showQuaneBex()
            it.onAttributesResults(listOf(threat), "MALICIOUS_SMS", false)
        }
    }

    private fun toDeviceDetectedAttributeInfo(data: DeviceDetectedAttribute): DeviceDetectedAttributeInfo? {
        return sbmPolicyUtils.createDeviceDetectedInfo(data)
    }

    /**
     * Any exception from parsing, scanning, reporting or handling is caught and logged here, so
     * callers never see a failure.
     */
    suspend fun processMessages(smsIntent: Intent) {
        try {
            val msgs = Telephony.Sms.Intents.getMessagesFromIntent(smsIntent)
                ?: throw IllegalArgumentException("Failed to parse SMS messages from intent")

            logVerbose(LogCategory.MALICIOUS_SMS, "Processing ${msgs.size} SMS messages")

            val sbmAttribute = getSmsAttribute(msgs)
            if (sbmAttribute == null) {
                logInfo(LogCategory.MALICIOUS_SMS, "No malicious SMS threats found")
                return
            }

            logInfo(LogCategory.MALICIOUS_SMS, "Found message with malicious, checking for mitigation")
            // The alert is raised before policy conversion, so it is reported even when
            // toDeviceDetectedAttributeInfo returns null.
            raiseDeviceAlert(sbmAttribute)
            val threatInfo = toDeviceDetectedAttributeInfo(sbmAttribute)
            if (threatInfo != null) {
                logVerbose(LogCategory.MALICIOUS_SMS, "Found threat for malicious messages")
                handleThreat(threatInfo)
            } else {
                logInfo(LogCategory.MALICIOUS_SMS, "No Malicious SMS threats")
            }
        } catch (e: Exception) {
            logError(LogCategory.MALICIOUS_SMS, "Failed to process SMS message", e)
        }
    }

    private fun raiseDeviceAlert(sbmAttribute: DeviceDetectedAttribute) {
        // Reverses the encoding from createSmsAttribute: the sender, the timestamp parsed from
        // attributeId, and the URL array decoded from msgThreadId.
        deviceAlertsUtils.reportMaliciousSms(
            sender = sbmAttribute.msgAddress!!,
            timestamp = sbmAttribute.attributeId.toLong(),
            urlsArray =
            Gson().fromJson(sbmAttribute.msgThreadId, Array<String>::class.java)!!
        )
    }

    /**
     * Reputation category ids that mark a URL as malicious in getMaliciousUrls.
     */
    companion object {
        private const val CATEGORY_MALWARE = 31
        private const val CATEGORY_PHISHING = 65
        private const val CATEGORY_SPYWARE = 55
    }
}
