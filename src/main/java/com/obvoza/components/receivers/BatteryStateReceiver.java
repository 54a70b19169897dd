package com.obvoza.components.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.obvoza.components.ObvozaApplication;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.logging.Logger2;

import java.util.HashMap;

import javax.inject.Inject;

public class BatteryStateReceiver extends BroadcastReceiver {
	@Inject
	public IJobEnqueue jobEnqueue;

	public static final String TAG = BatteryStateReceiver.class.getSimpleName();

	/**
	 * Null until the first broadcast is handled. The field is static, so the last known USB state
	 * is shared by every receiver instance in the process.
	 */
	public static Boolean usbConnected = null;

	private void logBatteryLevel(Intent intent) {
		try {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

			int batteryLevel = -1;
			if (level >= 0 && scale > 0) {
				// Integer percent, truncated. For example, level 45 and scale 50 give 90. It stays
				// -1 when an extra is missing or the scale is zero.
				batteryLevel = (level * 100) / scale;
			}

			Logger2.info("Battery Level Remaining: " + batteryLevel + "%");
		} catch (Exception ignore) {
		}
	}

	protected void startAppUploadJob() {
		HashMap<String, Object> payload = new HashMap<>();
		payload.put("service_caller", TAG);

		jobEnqueue.startJob("APP_UPLOAD_JOB", 30 * 1000L, payload, null, false);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ObvozaApplication application = (ObvozaApplication) context.getApplicationContext();
		application.getSbmComponent().inject(this);

		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
			// Repeated USB broadcasts return early. The upload job is queued only on a change from
			// unknown or disconnected to USB.
			if (usbConnected != null && usbConnected) {
				return;
			}

			usbConnected = true;

			startAppUploadJob();

			Logger2.info("USB connection detected, increasing device info reporting  if enabled and trying to upload apps");
		} else {
			if (usbConnected != null && !usbConnected) {
				return;
			}

			usbConnected = false;

			Logger2.info("USB disconnected, normal device info reporting if enabled");
		}

		logBatteryLevel(intent);
	}
}
