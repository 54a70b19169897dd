/*
 * Queues background runs of AppListProcessorWorker through the WorkScheduler wrapper and registers
 * or removes the package-update receiver. One-time runs pass APPEND_OR_REPLACE and the periodic
 * run passes KEEP. The four input slots given to buildInputData are the caller tag, package name,
 * application name and app id, and each scheduling method fills a different subset of them.
 * Receiver calls log failures instead of throwing them.
 */
package app.scan3;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;

import app.config.ApkUpdateRegistrar;
import app.config.DeviceChecks;
import app.log.AppLogger;
import app.log.LogCategory;

import com.gallarix.core.app_processor.AppListProcessorWorker;

import java.util.Set;

import work.WorkScheduler;

/**
 * This class holds scheduling for async operations
 */
public class AppListScheduler {
    public final Context context;
    public final DeviceChecks receiverRegistry;
    public final WorkScheduler workManager;

    public AppListScheduler(Context context, DeviceChecks receiverRegistry, WorkScheduler workManager) {
        this.context = context;
        this.receiverRegistry = receiverRegistry;
        this.workManager = workManager;
    }

    /**
     * Cancels whatever the wrapper has queued for the worker class first, then queues a single
     * one-time scan tagged "startWorker".
     */
    public void startWorker() {
        workManager.cancelWork(AppListProcessorWorker.class);
        scheduleOneTimeScan("startWorker");
    }

    public void registerReceiver() {
        // Failures from the registrar are caught and logged at debug level, so callers never get
        // an exception from this method.
        try {
            ApkUpdateRegistrar.registerUpdateReceiver(context, receiverRegistry);
            AppLogger.error(LogCategory.APP_LIST, "Registered app receiver");
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.APP_LIST, "error register app listener", e);
        }
    }

    /**
     * Every periodic run carries only the fixed caller tag, with the other three input slots null.
     * 86400000 ms is 24 × 60 × 60 × 1000, so it runs once a day. In WorkManager, KEEP leaves an
     * already scheduled periodic request in place rather than restarting its interval.
     */
    public void schedulePeriodicScan(Set<String> apps) {
        AppLogger.error(LogCategory.APP_LIST, "schedulePeriodicJob");
        // repeat once a day (in millis)
        PeriodicWorkRequest periodicWorkRequest = workManager.newPeriodicRequestBuilder(AppListProcessorWorker.class, 86400000L)
            .setInputData(AppListProcessorWorker.buildInputData("AppListProcessorManager", null, null, null))
            .build();
        workManager.schedulePeriodicWork(periodicWorkRequest, ExistingPeriodicWorkPolicy.KEEP);
    }

    public void scheduleOneTimeScan(final String from) {
        AppLogger.error(LogCategory.APP_LIST, "scheduleOneTimeJob from: " + from);

        final OneTimeWorkRequest oneTimeRequest = workManager.newOneTimeRequestBuilder(AppListProcessorWorker.class)
            .setInputData(AppListProcessorWorker.buildInputData(from, null, null, null))
            .build();
        // In WorkManager, APPEND_OR_REPLACE chains this request after pending work of the same
        // unique name, or replaces that chain if it failed or was cancelled.
        workManager.scheduleOneTimeWork(oneTimeRequest, ExistingWorkPolicy.APPEND_OR_REPLACE);
    }

    /**
     * Fills only the fourth input slot, the app id, while scheduleOneTimeScanForPackage fills the
     * second and third instead.
     */
    public void scheduleOneTimeScanForAppId(final String packageAppId, final String from) {
        AppLogger.error(LogCategory.APP_LIST, "scheduleOneTimeJobWithPackage from: " + from + " [appId: " + packageAppId + "]");

        final OneTimeWorkRequest oneTimeRequest = workManager.newOneTimeRequestBuilder(AppListProcessorWorker.class)
            .setInputData(AppListProcessorWorker.buildInputData(from, null, null, packageAppId))
            .build();
        workManager.scheduleOneTimeWork(oneTimeRequest, ExistingWorkPolicy.APPEND_OR_REPLACE);
    }

    public void scheduleOneTimeScanForPackage(String packageName, String applicationName, final String from) {
        AppLogger.error(LogCategory.APP_LIST, "scheduleOneTimeJobWithPackage from: " + from + "  [packageName: " + packageName + "]");
        final OneTimeWorkRequest oneTimeRequest = workManager.newOneTimeRequestBuilder(AppListProcessorWorker.class)
            .setInputData(AppListProcessorWorker.buildInputData(from, packageName, applicationName, null))
            .build();
        workManager.scheduleOneTimeWork(oneTimeRequest, ExistingWorkPolicy.APPEND_OR_REPLACE);
    }

    public void unregisterReceiver() {
        try {
            ApkUpdateRegistrar.unregisterUpdateReceiver(context, receiverRegistry);
            AppLogger.error(LogCategory.APP_LIST, "Unregistered app receivers");
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.APP_LIST, "error unregister app listener", e);
        }
    }
}
