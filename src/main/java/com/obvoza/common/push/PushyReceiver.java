/*
 * Broadcast receiver that forwards the intent's "type" and "data" string extras to the injected
 * PushMessageHandler.
 */
package com.obvoza.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvoza.components.ObvozaApplication;
import com.gallarix.core.common.logging.Logger2;

import javax.inject.Inject;

public class PushyReceiver extends BroadcastReceiver {

	@Inject
	PushMessageHandler pushHandler;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			((ObvozaApplication) context.getApplicationContext()).getSbmComponent().inject(this);
			if (intent != null) {
				String payload = intent.getStringExtra("type");
				String data = intent.getStringExtra("data");
				pushHandler.handlePush(payload, data);
			} else {
				Logger2.warn("null intent for pushy");
			}
		} catch (Exception e) {
			Logger2.error("Error in getting pushy push", e);
		}
	}
}
