/*
 * Sets an SmsReceiver's SmsProcessor by writing its field directly, replacing any earlier value.
 */
package app.factory.core;

import com.obvoza.sms.SmsReceiver;

public final class SmsReceiverInjector {
	public static void injectSession(SmsReceiver instance, SmsProcessor smsProcessor) {
		instance.smsProcessor = smsProcessor;
	}
}
