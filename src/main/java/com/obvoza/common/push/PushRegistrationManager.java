/*
 * Checks push registration either right away or through a one-time background job. verifyPush
 * chooses the path on each call from the Play Services check on the injected DeviceSupport. When
 * the check is true, it passes the ticket to the logger's verifyToken. When it is false, it calls
 * PushRegistrationVerifier.verify. verifyPushAsync does no checking itself: it queues
 * PushRegistrationVerifierWorker with the operation name as input.
 */
package com.obvoza.common.push;

import android.content.Context;

import device.DeviceSupport;
import app.log.AppLogger;
import app.log.LogCategory;
import pushcheck.PushRegistrationVerifier;
import work.WorkScheduler;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

public class PushRegistrationManager {
    public final DeviceSupport settings;
    public final LoggerImpl logger;
    public final WorkScheduler workManager;

    public PushRegistrationManager(DeviceSupport settings,
                                   LoggerImpl logger,
                                   WorkScheduler workManager) {
        this.settings = settings;
        this.logger = logger;
        this.workManager = workManager;
    }

    /**
     * With Play Services available this only logs the ticket. Otherwise the verifier runs on the
     * caller's thread. Any exception is logged and rethrown, so the worker retries.
     */
    public void verifyPush(Context context, String ticket) {
         
        AppLogger.error(LogCategory.PUSH, "verify push");

        try {
            if (settings.isGooglePlayServicesAvailable()) {

                logger.verifyToken("PushRegistrationManager", ticket);

            } else {
                PushRegistrationVerifier.verify(context);
            }
        } catch (Exception ex) {
            AppLogger.debugWithThrowable(LogCategory.PUSH, "Failed to verifyPush", ex);
            throw ex;
        }

    }

    public void verifyPushAsync(String operation) {
          AppLogger.error(LogCategory.PUSH, "Run verifyPushAsync now");
        // Only the operation string reaches the worker, because the second argument to
        // buildInputData is null.
        OneTimeWorkRequest request = workManager.newOneTimeRequestBuilder(PushRegistrationVerifierWorker.class)
                .setInputData(PushRegistrationVerifierWorker.RequestFactory.buildInputData(operation, null))
                .build();

        // KEEP is WorkManager's policy for keeping existing unique work instead of replacing it,
        // so the scheduler's handling of a queued match decides whether this request runs.
        workManager.scheduleOneTimeWork(request, ExistingWorkPolicy.KEEP);
    }
}
