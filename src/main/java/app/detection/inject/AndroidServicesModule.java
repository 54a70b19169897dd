/*
 * Supplies Android platform objects and an on-device detection engine. Most getters take a Context
 * argument and call the matching platform lookup on it, while getWifiManager and
 * getApplicationContext use the stored context. createOnDeviceDetection connects the engine's
 * logging to AppLogger under the ODD category. It sends detection callbacks to an AnalyticsTracker
 * that is obtained from a provider when each callback fires.
 */
package app.detection.inject;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.detection.collect.AnalyticsTracker;
import app.log.AppLogger;
import app.log.LogCategory;

import com.velrino.odd.DetectionCallback;
import com.velrino.odd.Logger;
import com.velrino.odd.NativeCallbacks;
import com.velrino.odd.OnDeviceDetection;
import com.velrino.odd.RuleFile;

import java.util.HashMap;
import java.util.Map;


public class AndroidServicesModule {
	public final Context applicationContext;

	public AndroidServicesModule(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	/**
	 * Uses the Context passed in, not the stored one.
	 */
	public ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public Context getApplicationContext() {
		// Returns the application-level context of the stored context, so an Activity given to the
		// constructor still yields the application context.
		return this.applicationContext.getApplicationContext();
	}

	/**
	 * detectionProvider is kept unresolved, and each callback calls get() at the moment of the
	 * event. The tracker therefore need not exist when the engine is built.
	 */
	public OnDeviceDetection createOnDeviceDetection(final Context context,
													 final javax.inject.Provider<AnalyticsTracker> detectionProvider) {
		return new OnDeviceDetection(
				context,
				new Logger() {

					@Override
					public void errorWithCause(String message, Throwable cause) {
						AppLogger.errorWithThrowable(LogCategory.ODD, message, cause);
					}

					@Override
					public void debug(String message) {
						AppLogger.debug(LogCategory.ODD, message);
					}

					@Override
					public void error(String message) {
						AppLogger.error(LogCategory.ODD, message);
					}

					@Override
					public void warn(String message) {
						AppLogger.warn(LogCategory.ODD, message);
					}

					@Override
					public void info(String message) {
						// info messages are not logged
						LogCategory category = LogCategory.LEGACY;
					}
				},
				new DetectionCallback() {
					@Override
					public void onException(NativeCallbacks.DetectionException e) {
						detectionProvider.get().reportError(e);
					}

					@Override
					public void onInitFailed() {
						// The device field is built as manufacturer and model joined by one space.
						// The API field holds the SDK level as an Integer.
						Map<String, Object> event = new HashMap<>();
						event.put(AnalyticsTracker.AnalyticsEvent.DEVICE.getKey(), Build.MANUFACTURER + " " +
								Build.MODEL);
						event.put(AnalyticsTracker.AnalyticsEvent.API.getKey(), Build.VERSION.SDK_INT);
						detectionProvider.get().logEvent(AnalyticsTracker.AnalyticsEvent.ODD_ANALYSIS_WITHOUT_YARA_RULES.getKey(), event);
					}

					@Override
					public void onRunType(NativeCallbacks.RunType runType, String name) {
						HashMap<String, Object> dataEvent = new HashMap<>();
						dataEvent.put(AnalyticsTracker.AnalyticsEvent.RUN_TYPE.getKey(), runType.name());
						detectionProvider.get().logEvent(AnalyticsTracker.AnalyticsEvent.ANTI_DEBUGGING.getKey(), dataEvent);

						// Every run type is logged as an event. An error is reported only when
						// name is non-null, with a message shaped like "ANTI_DEBUGGING (<run
						// type>): <name>".
						if (name != null)
							detectionProvider.get().reportError(new RuntimeException("ANTI_DEBUGGING (" + runType.name() + "): " + name));
					}

					@Override
					public void onRuleUpdateFailed(RuleFile ruleFile, String error) {
						HashMap<String, Object> dataEvent = new HashMap<>();
						// The rule file name and the error text are joined by one space. A file
						// named R with error "timeout" gives "R timeout".
						dataEvent.put(AnalyticsTracker.AnalyticsEvent.VERSION.getKey(),
								ruleFile.name() + " " + error);
						detectionProvider.get().logEvent(AnalyticsTracker.AnalyticsEvent.ODD_YARA_RULE_ERROR.getKey(), dataEvent);
					}
				}
		);
	}

	public PackageManager getPackageManager(Context context) {
		return context.getPackageManager();
	}

	public SharedPreferences getAppPreferences(Context context) {
		// Each preference getter opens its own named file in MODE_PRIVATE, so keys written to one
		// store are not visible in the other.
		return context.getSharedPreferences("com.obvoza", Context.MODE_PRIVATE);
	}

	public Resources getResources(Context context) {
		return context.getResources();
	}

	public SharedPreferences getTimeoutPreferences(Context context) {
		return context.getSharedPreferences("com.gallarix.sdk.timeout", Context.MODE_PRIVATE);
	}

	public WifiManager getWifiManager() {
		// Ignores any passed Context and always goes through the stored application context.
		return (WifiManager) applicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}
}
