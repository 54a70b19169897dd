/*
 * Base activity that can lock orientation to portrait and, when launched from a notification,
 * reports the click once to the injected ITrackerUtils. Subclasses must have trackerUtils injected
 * before this onCreate runs, because a notification extra makes onCreate call the tracker.
 */
package com.obvoza.components.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obvoza.components.notifications.types.NotificationType;
import com.obvoza.security.fox.R;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.utils.ITrackerUtils;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.z.e0;

public abstract class BaseSBMActivity extends AppCompatActivity {

	@Inject
	public ITrackerUtils trackerUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is forced only when the portrait_only boolean resource is true, so it can
		// differ per resource configuration.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Intent startingIntent = getIntent();
		if (startingIntent != null) {
			Bundle extras = startingIntent.getExtras();
			if (extras != null) {
				handleNotificationExtras(extras);
			}
		}
	}
	public final ITrackerUtils getTrackerUtils(){
		ITrackerUtils trackerUtils = this.trackerUtils;
		if (trackerUtils != null) {
			return trackerUtils;
		} else {
			// Throws UninitializedPropertyAccessException naming the field; the following throw
			// null only gives the method the terminating statement the Java compiler requires.
			Intrinsics.throwUninitializedPropertyAccessException("trackerUtils");
		}
		throw null;
	}

	/**
	 * Check if extras bundle contains NOTIFICATION_CLICKED key.
	 * @param bundle extras of the intent.
	 */
	public final void handleNotificationExtras(@NonNull Bundle bundle){
		if(bundle.containsKey("NOTIFICATION_CLICKED")) {
			int notificationOrdinal = bundle.getInt("NOTIFICATION_CLICKED");
			// The stored int is an ordinal: 2 selects the third NotificationType constant, and a
			// value outside the constants array throws ArrayIndexOutOfBoundsException.
			NotificationType type = NotificationType.values()[notificationOrdinal];
			Logger2.info("Notification " + type + " clicked");
			ITrackerUtils trackUtil = this.trackerUtils;
			if (trackUtil != null) {
				String notification = type.getNotificationClickedAnalyticName();
				trackUtil.report(notification, e0.f());
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("trackerUtils");
			}
			// Removing the key makes a second call on the same bundle report nothing.
			bundle.remove("NOTIFICATION_CLICKED");
		}
	}
}
