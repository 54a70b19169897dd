package app.factory.core

import android.content.Context
import android.provider.Telephony
import androidx.annotation.WorkerThread
import app.log.LogCategory.MALICIOUS_SMS
import app.logging.debug
import app.logging.info
import app.posture.risk.ThreatChangeHandler
import ae.cytalor.DeviceManagementInfo
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import threat.BasicThreatModel
import threat.store.ThreatManager

/**
 * Each update passes the full remaining list for the "MALICIOUS_SMS" type, so the last list sent
 * replaces the earlier one.
 */
class MaliciousSmsScanner(private val context: Context,
                                        private val malwareDetection: ThreatManager,
                                        private val sbmThreatsProcessor: ThreatChangeHandler,
                                        private val appProfileManager: DeviceManagementInfo
) {

    companion object {
        private val PERMISSIONS = arrayOf(
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_SMS"
        )

        fun getPermissions(): Array<out String> {
            return PERMISSIONS
        }
    }

    /**
     * Returns true only when the app is not running in a work profile.
     */
    fun isSmsAccessRestricted(): Boolean {
        //SMS messages cannot be reliably detected from a Work Profile
        return !appProfileManager.isWorkProfile()
    }

    //Clear all SMS threats
    @WorkerThread
    fun clearAllThreats() {
        info(MALICIOUS_SMS, "clearing all sms threats")
        // An empty list for the type replaces every existing SMS threat.
        sbmThreatsProcessor.updateThreatsByType(emptyList(), "MALICIOUS_SMS", true)
    }

    @WorkerThread
    fun removeThreat(threat: DeviceDetectedAttributeInfo) {
        // Any threat whose key is not "MALICIOUS_SMS" throws.
        if (threat.key != "MALICIOUS_SMS") {
            throw IllegalArgumentException("DDA threat is not of type SMS Phishing")
        }

        // Remove the threat from the ThreatManager (mark as "removed")
        malwareDetection.markThreatRemoved(threat.threatId)

        //Remove this threat from our list
        val existingThreats = malwareDetection.getThreatsByName("MALICIOUS_SMS")
        // The threat is marked removed before the list is read, so this filter drops it along with
        // any earlier removed entries.
        val newThreats = ArrayList<BasicThreatModel>()
        for (existingThreat in existingThreats) {
            if (!existingThreat.isRemoved) {
                newThreats.add(existingThreat)
            }
        }

        //Let the ThreatsProcessor scan all DDA Threats
        sbmThreatsProcessor.updateThreatsByType(newThreats, "MALICIOUS_SMS", true)
    }

    fun isThreatMitigated(threat: DeviceDetectedAttributeInfo): Boolean {
        if (threat.key != "MALICIOUS_SMS") {
            throw IllegalArgumentException("DDA threat is not of type SMS Phishing")
        }

        val senderNumber = threat.msgAddress
        // msgId holds the sent timestamp in milliseconds; a non-numeric value throws
        // NumberFormatException.
        val timestampMs = threat.msgId.toLong()

        //Check the SMS inbox for messages with the same sender address and sent date
        (context.contentResolver.query(
            Telephony.Sms.Inbox.CONTENT_URI,
            arrayOf(Telephony.TextBasedSmsColumns.ADDRESS, Telephony.TextBasedSmsColumns.DATE_SENT),
            "${Telephony.TextBasedSmsColumns.ADDRESS} = ? AND " +
                    "${Telephony.TextBasedSmsColumns.DATE_SENT} = ?",
            arrayOf(senderNumber, timestampMs.toString()),
            "${Telephony.TextBasedSmsColumns.DATE} DESC"
        ) ?: throw IllegalStateException("Failed to query SMS Messages")).use { cursor ->
            //The SMS is no longer in the inbox
            val deleted = cursor.count == 0
            debug(MALICIOUS_SMS, "Checking if SMS Phishing threat mitigated [address=$senderNumber " +
                    "timestamp=$timestampMs, deleted=$deleted]")
            // Zero matching inbox rows counts as mitigated; a null cursor throws rather than
            // returning false.
            return deleted
        }
    }

    //Performs a check of all existing threats on the device, and for each threat, checks if it has been
    //mitigated (i.e. if the user has deleted the suspicious SMS message)
    @WorkerThread
    fun removeMitigatedThreats(): Int {
        // An exception from any single check stops the method before the remaining list is sent.
        val threats = malwareDetection.allThreats
        val deviceDetectedAttributes = threats.filterIsInstance<DeviceDetectedAttributeInfo>()
        val smsPhishingThreats = deviceDetectedAttributes.filter { it.key == "MALICIOUS_SMS" }

        val newThreats = ArrayList<com.gallarix.core.shared.model.DeviceDetectedAttributeInfo>()
        for (deviceDetectedAttributeInfo in smsPhishingThreats) {
            // For example, 5 SMS threats with 2 deleted messages leave 3 threats, and the method
            // returns 2.
            if (!isThreatMitigated(deviceDetectedAttributeInfo)) {
                newThreats.add(deviceDetectedAttributeInfo)
            }
        }

        //Let the ThreatsProcessor scan all remaining DDA Threats
        sbmThreatsProcessor.updateThreatsByType(newThreats, "MALICIOUS_SMS", true)

        //Return the total number of removed threats
        return smsPhishingThreats.size - newThreats.size
    }
}
