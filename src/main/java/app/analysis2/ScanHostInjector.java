/*
 * Lets callers fill an AppAnalysisViewModel's dependency fields one at a time: each static method
 * assigns its argument to one field, with no null check and no required order.
 */
package app.analysis2;

import android.content.pm.PackageManager;

import app.core.AppUtils;
import app.pipeline.AppScanManager;

import threat.store.ThreatManager;

/**
 * Class for dependency injection
 */
public final class ScanHostInjector {

    public static void setPackageManager(AppAnalysisViewModel activity, PackageManager packageManager) {
        activity.packageManager = packageManager;
    }

    public static void setPolicy(AppAnalysisViewModel activity, AppUtils appUtils) {
        activity.appUtils = appUtils;
    }

    /**
     * The ThreatManager argument is stored in the field named malwareDetection, and setCache below
     * stores its AppScanManager in appAnalysisUtils.
     */
    public static void setAnalytics(AppAnalysisViewModel activity, ThreatManager appAnalysisUtils) {
        activity.malwareDetection = appAnalysisUtils;
    }

    public static void setCache(AppAnalysisViewModel activity, AppScanManager appScanManager) {
        activity.appAnalysisUtils = appScanManager;
    }

}
