/*
 * Receives package broadcasts and turns each one into a one-time scan request for that package,
 * after filtering. A broadcast is dropped when the component is not enabled on target SDKs below
 * O, when the intent carries no package, or when an update's non-replace part arrives. Every event
 * that passes is logged and reported to the bulk controller, and a scan is scheduled only outside
 * bulk mode.
 */
package com.gallarix.core.components.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import app.scan2.BulkDetector;
import devices.ConnectivityEvent;
import app.log.AppLogger;
import app.log.LogCategory;
import app.scan3.AppListScheduler;

import receiver.ReceiverInjector;


public class ApkUpdateReceiver extends BaseBroadcastReceiver {
  public static final String TAG = "ApkUpdateReceiver";

  public ConnectivityEvent eventLogger;
  public BulkDetector bulkController;
  public AppListScheduler appUpdateHandler;

  /**
   * Reads this app's own target SDK. Because the lookup is for the caller's own package, a failure
   * is rethrown unchecked as an IllegalStateException.
   */
  public int getTargetSdkVersion(Context context) {
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return info.applicationInfo.targetSdkVersion;
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (context == null || intent == null) return;

    if (getTargetSdkVersion(context) < Build.VERSION_CODES.O) {
      // On older target SDKs only handle the broadcast while this component is enabled.
      ComponentName componentName = new ComponentName(context, ApkUpdateReceiver.class);
      int componentState = context.getPackageManager().getComponentEnabledSetting(componentName);
      // Only the explicit enabled state passes; the default state, for example, also returns here.
      if (componentState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) return;
    }

    // When getReceiverComponent returns null, the fields are used without being injected here.
    ReceiverInjector injector = getReceiverComponent();
    if (injector != null) {
      injector.inject(this);
    }

    AppLogger.error(LogCategory.APP_LIST, "App list has changed, updating cloud");

    String action = intent.getAction();
    Uri data = intent.getData();
    // For a data URI such as package:com.example, the scheme-specific part is com.example; an
    // intent with no data gives null.
    String pkg = data != null ? data.getSchemeSpecificPart() : null;
    AppLogger.error(LogCategory.APP_LIST, String.format("ApkUpdateReceiver got the following action - [%s] for package - [%s]", action, pkg));

    // In case the intent has no package, can't do anything smart here
    if (pkg == null) {
      AppLogger.error(LogCategory.APP_LIST,"No package name, therefore we exit");
      return;
    }

    // In update case when EXTRA_REPLACING is set only ACTION_PACKAGE_REPLACED will suffice.
    boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
    // An update can deliver PACKAGE_REMOVED and PACKAGE_ADDED with EXTRA_REPLACING true as well as
    // PACKAGE_REPLACED. Only the last goes on, so one update schedules one scan.
    if (isReplacing && !Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
      AppLogger.error(LogCategory.APP_LIST,String.format("ApkUpdateReceiver got the following action - [%s] with EXTRA_REPLACING true --> ignore.", action));
      return;
    }

    eventLogger.logEvent("PACKAGE_UPDATE",
            "Package: " + pkg + "\n" + "Type: " + intent.getAction());

    // Called before isBulkMode is checked, so the check sees the state after this event was
    // reported.
    bulkController.onAppEvent();
    if (bulkController.isBulkMode()) {
      AppLogger.error(LogCategory.APP_LIST,String.format("bulk mode, package: [%s] will be handled later", pkg));
      return;
    }

    // Passes the broadcast action along with the package, and TAG as the caller name.
    appUpdateHandler.scheduleOneTimeScanForPackage(pkg, action, TAG);
  }
}
