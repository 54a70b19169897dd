package com.obvoza.components.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.obvoza.components.ObvozaApplication;
import com.obvoza.components.activities.malware.installer.AppInstaller;
import com.gallarix.core.common.logging.Logger2;

import core.modules.config.AppComponent;
import core.modules.download.ApkStore;

import java.io.File;

import javax.inject.Inject;

/**
 * Each start runs onHandleIntent on the IntentService worker thread. Play Store builds open the
 * store listing; other builds launch the installer for the stored APK.
 */
public class AppVersionUpdateService extends IntentService {
	@Inject
	Context context;

	@Inject
	AppComponent updateConfig;

	@Inject
	ApkStore apkStore;

	@Inject
	AppInstaller installer;

	public static Intent createIntent(Context context) {
		return new Intent(context, AppVersionUpdateService.class);
	}

	public AppVersionUpdateService() {
		super("AppVersionUpdateService");
	}

	private void openGooglePlay() {
		String packageName = getPackageName();

		Logger2.info(String.format("Opening Google Play for %s", packageName));

		try {
			// The market scheme fails when no store app handles it, so the https listing is tried
			// next.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			// Required because the activity is started from a service, not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);
		} catch (Exception e) {
			Logger2.error("Can't open Google Play app, trying from browser", e);

			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
			} catch (Exception e1) {
				Logger2.error("Can't open Google Play from browser, something is very strange", e1);
			}
		}
	}

	private void openInstaller() {
		Logger2.info("AppVersionUpdateService: openInstaller");

		File file = apkStore.getApkFile();
		// The stored APK is cleared both when the file is missing and when the installer cannot be
		// launched.
		if (file == null || !file.exists()) {
			Logger2.warn("AppVersionUpdateService: openInstaller: file does not exist");

			apkStore.clearApk();
		} else {
			try {
				Intent intent = installer.createInstallIntent(file);

				context.startActivity(intent);
			} catch (Exception e) {
				Logger2.error("AppVersionUpdateService: openInstaller: failed to open installer", e);

				apkStore.clearApk();
			}
		}
	}

	@Override
	public void onCreate() {
		// Injection happens here, before onHandleIntent reads the injected fields.
		super.onCreate();

		((ObvozaApplication) getApplicationContext()).getComponent().inject(this);
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		if (updateConfig.isPlayStoreBuild()) {
			openGooglePlay();
		} else {
			openInstaller();
		}
	}
}
