/*
 * Handles SMS broadcasts on an IO coroutine: it injects its dependencies, then passes SMS_RECEIVED
 * intents to the SmsProcessor. Any other action is only logged as a warning.
 */
package com.obvoza.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import app.factory.core.SmsProcessor
import app.log.LogCategory
import app.logging.logError
import app.logging.logWarning
import com.obvoza.components.ObvozaApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SmsReceiver : BroadcastReceiver() {

    lateinit var smsProcessor: SmsProcessor

    override fun onReceive(context: Context?, intent: Intent?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A null context or intent throws here, is caught below and logged, so nothing is
                // processed.
                context!!
                intent!!
                (context.applicationContext as ObvozaApplication).appComponent().inject(this@SmsReceiver)

                if (intent.action == Telephony.Sms.Intents.SMS_RECEIVED_ACTION) {
                    smsProcessor.processMessages(intent)
                } else {
                    logWarning(LogCategory.MALICIOUS_SMS, "Got incorrect broadcast [intent=${intent.toString()}]")
                }
            } catch (e: Exception) {
                logError(LogCategory.MALICIOUS_SMS, "Failed to process SMS broadcast", e)
            }
        }
    }
}
