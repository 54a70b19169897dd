/*
 * Keeps the SmsReceiver component enabled or disabled to match the stored MALICIOUS_SMS_ENABLED
 * setting. start applies the current value, and onSettingsChanged applies it again whenever that
 * key appears in the change set.
 */
package app.factory.core

import android.content.ComponentName
import android.content.Context
import javax.inject.Provider
import app.log.LogCategory.MALICIOUS_SMS
import app.logging.info
import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey.MALICIOUS_SMS_ENABLED
import com.obvoza.sms.SmsReceiver
import device.DeviceSupport

class MaliciousSmsToggle (
    private val context: Context,
    private val sbmUtils: DeviceSupport,
    private val sbmPersistenceManager: AppSettings,
    private val maliciousSmsManagerProvider: Provider<MaliciousSmsScanner>
) {

    fun start() {
        val smsPhishingEnabled = sbmPersistenceManager.getBoolean(MALICIOUS_SMS_ENABLED)
        info(MALICIOUS_SMS, "Listening for SMS messages: $smsPhishingEnabled")
        setReceiverEnabled(smsPhishingEnabled)
    }

    fun onSettingsChanged(changeSet: Set<String>) {
        // Other keys are ignored. When the setting turns false, the scanner is fetched from the
        // provider only at that point, to clear all stored SMS threats.
        if (changeSet.contains(MALICIOUS_SMS_ENABLED.key)) {
            val smsPhishingEnabled = sbmPersistenceManager.getBoolean(MALICIOUS_SMS_ENABLED)
            info(MALICIOUS_SMS, "SMS Phishing enabled DC changed to $smsPhishingEnabled")

            setReceiverEnabled(smsPhishingEnabled)

            //If we've disabled SMS phishing, remove all existing threats
            if (!smsPhishingEnabled) {
                //Clear all existing SMS phishing threats
                maliciousSmsManagerProvider.get().clearAllThreats()
            }
        }
    }

    /**
     * The component name is built from this context's package and the receiver class name, then
     * passed to setComponentEnabled.
     */
    fun setReceiverEnabled(enabled: Boolean) {
        val smsReceiver = ComponentName(context, SmsReceiver::class.java.name)
        sbmUtils.setComponentEnabled(smsReceiver, enabled)
    }
}
