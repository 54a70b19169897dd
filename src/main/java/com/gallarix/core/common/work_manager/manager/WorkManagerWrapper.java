/*
 * Routes jobs named by a type string to WorkManager, to Android services started directly, or to
 * services started through AlarmManager. Subclasses map each type to a Worker or Service class.
 * One-time jobs go through a dispatcher that picks a service or a worker. Delayed startJob calls
 * instead wrap the job in ScheduleJobWorker. Periodic jobs use a repeating alarm when a positive
 * request code is given, and a unique periodic WorkManager request otherwise. The unique names and
 * tags built here must match those used by the cancel methods. startJobNow runs handlers
 * in-process on a single background thread.
 */
package com.gallarix.core.common.work_manager.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.common.jobs.ScheduleJobJobHandler;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.common.work_manager.worker.ScheduleJobWorker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class WorkManagerWrapper implements IJobEnqueue {

    private static final String UNIQUE_PREFIX = "Unique";
    /**
     * Periodic work is named ScheduleJobWorker_ + this prefix + type. For type sync that gives
     * ScheduleJobWorker_UniquePeriodic_sync. One-time work uses Unique + type.
     */
    private static final String PERIODIC_PREFIX = UNIQUE_PREFIX + "Periodic_";
    /**
     * Every WorkManager request built here carries the job type, GLOBAL_TAG, and either
     * ONE_TIME_JOB_TAG or PERIODIC_JOB_TAG, so work can be cancelled or queried by any of these
     * tags.
     */
    public static final String GLOBAL_TAG = "global_tag";
    public static final String ONE_TIME_JOB_TAG = "one_time_job_tag";
    public static final String PERIODIC_JOB_TAG = "periodic_job_tag";
    private static final String SCHEDULE_JOB_PREFIX = "ScheduleJobWorker_";
    /**
     * A single thread means startJobNow handlers run one at a time, in submission order, off the
     * caller's thread.
     */
    private final ExecutorService executorService;
    // Context
    protected final Context mContext;

    private final AlarmManager mAlarmManager;
    private final IJobHandlerFactory jobHandlerFactory;
    private final ForegroundServiceUtils foregroundServiceUtils;

    // Persistence manager
    private final PersistenceManager2 mPersistenceManager;

    public WorkManagerWrapper(Context context, PersistenceManager2 persistenceManager, AlarmManager alarmManager,
                       ForegroundServiceUtils foregroundServiceUtils, IJobHandlerFactory jobHandlerFactory) {
        mContext = context;
        mPersistenceManager = persistenceManager;
        mAlarmManager = alarmManager;
        this.foregroundServiceUtils = foregroundServiceUtils;
        this.jobHandlerFactory = jobHandlerFactory;
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Returning null from either mapping makes callers log an error and drop the request.
     */
    public abstract Class<? extends Worker> getWorkerClass(String type);

    public abstract Class<? extends Service> getServiceClass(String type);

    /**
     * Periodic work has no APPEND mode, so APPEND, like any value other than REPLACE, falls
     * through to KEEP.
     */
    private ExistingPeriodicWorkPolicy convertToManagerPeriodicPolicy(JobHandlerPolicy policy) {

        switch (policy) {
            case REPLACE:
                return ExistingPeriodicWorkPolicy.REPLACE;
            case KEEP:
            default:
                return ExistingPeriodicWorkPolicy.KEEP;
        }
    }

    /**
     * Unlike the periodic mapping, any constant besides the three handled throws
     * IllegalArgumentException.
     */
    private ExistingWorkPolicy convertToManagerPolicy(@NonNull JobHandlerPolicy policy) {
        switch (policy) {
            case REPLACE:
                return ExistingWorkPolicy.REPLACE;
            case KEEP:
                return ExistingWorkPolicy.KEEP;
            case APPEND:
                return ExistingWorkPolicy.APPEND;
            default:
                throw new IllegalArgumentException(policy.name());
        }
    }

    /**
     * Null input yields empty Data. If build throws, the error is logged and null returned, and
     * callers then enqueue the request without input data.
     */
    private Data convertToWorkerData(Map<String, Object> inputData) {
        Data.Builder builder = new Data.Builder();

        if (inputData != null) {
            builder.putAll(inputData);
        }

        Data data = null;
        try {
            data = builder.build();
        } catch (Exception e) {
            Logger2.exception("WorkManagerWrapper: convertToWorkerData: Failed to build data", e);
        }
        return data;
    }

    // Returns null instead of throwing when the work manager can't be obtained.
    private WorkManager getWorkManagerInstance() {
        // WorkManager.getInstance throws IllegalStateException when WorkManager is not
        // initialized. Every caller checks for null and then skips the enqueue or cancel without
        // retrying.
        WorkManager workManager = null;
        try {
            workManager = WorkManager.getInstance(mContext);
        } catch (IllegalStateException e) {
            Logger2.exception("WorkManagerWrapper: getWorkManagerInstance: Failed to get work manager instance", e);
        }
        return workManager;
    }

    @Override
    public void schedule(long intervalInMs, @NonNull String type, Map<String, Object> inputData, @NonNull JobHandlerPolicy policy) {
        // Passes no network requirement and request code -1, so this overload always takes the
        // WorkManager periodic path.
        schedule(intervalInMs, type, inputData, false, -1, policy);
    }

    @Override
    public void schedule(long intervalInMs, @NonNull String type, Map<String, Object> inputData, boolean requiresNetworkChange,
                         int pendingIntentRequestCode, @NonNull JobHandlerPolicy policy) {
        // An initial delay of -1 means none, because only positive delays are set on the builder.
        schedule(-1, intervalInMs, type, inputData, requiresNetworkChange, pendingIntentRequestCode, policy);
    }

    @Override
    public void schedule(long initialDelayInMs, long intervalInMs, @NonNull String type, Map<String, Object> inputData,
                         boolean requiresNetworkChange, int pendingIntentRequestCode, @NonNull JobHandlerPolicy policy) {
        // true maps to a CONNECTED network constraint, false to NOT_REQUIRED.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(requiresNetworkChange ? NetworkType.CONNECTED : NetworkType.NOT_REQUIRED)
                .build();

        schedule(initialDelayInMs, intervalInMs, type, inputData, constraints, pendingIntentRequestCode, policy);
    }

    @Override
    public void schedule(long initialDelayInMs, long intervalInMs, @NonNull String type, Map<String, Object> inputData,
                         Constraints constraints, int pendingIntentRequestCode, @NonNull JobHandlerPolicy policy) {
        // A positive request code selects AlarmManager, which uses the interval as given and
        // ignores initialDelayInMs and constraints. Otherwise WorkManager is used, and it clamps
        // periodic intervals to its own minimum.
        if (pendingIntentRequestCode > 0) {
            Logger2.debug("WorkManagerWrapper: We will ignore periodic min interval and use [interval " + intervalInMs + "] with alarm service");
            Class<? extends Service> serviceClass = getServiceClass(type);
            if (serviceClass == null) {
                Logger2.error("WorkManagerWrapper: startOneTimeJob: can't find service for type: " + type + ", skip");
                return;
            }

            schedule(intervalInMs, inputData, serviceClass, pendingIntentRequestCode);
        } else {

            // Every periodic WorkManager job runs ScheduleJobWorker, with the type and input
            // passed through ScheduleJobJobHandler.buildInputData.
            Data data = convertToWorkerData(ScheduleJobJobHandler.buildInputData(type, inputData));
            WorkManager workManager = getWorkManagerInstance();
            if (workManager != null) {
                PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(ScheduleJobWorker.class, intervalInMs, TimeUnit.MILLISECONDS)
                        .addTag(type)
                        .addTag(GLOBAL_TAG)
                        .addTag(PERIODIC_JOB_TAG);

                if (initialDelayInMs > 0) {
                    builder.setInitialDelay(initialDelayInMs, TimeUnit.MILLISECONDS);
                }

                if (data != null) {
                    builder.setInputData(data);
                }

                if (constraints != null) {
                    builder.setConstraints(constraints);
                }

                ExistingPeriodicWorkPolicy convertedPolicy = convertToManagerPeriodicPolicy(policy);

                // The name must stay in step with cancelAllPeriodicJobsByType, which cancels by
                // the same string. Under KEEP, an existing job of this type keeps its old interval
                // and data.
                workManager.enqueueUniquePeriodicWork(SCHEDULE_JOB_PREFIX + PERIODIC_PREFIX + type, convertedPolicy,
                        (PeriodicWorkRequest) builder.build());

                Logger2.debug("WorkManagerWrapper: schedule: enqueue schedule job [type: " + type + "]" +
                        " [delayInMillis=" + initialDelayInMs + "]" +
                        " [interval " + intervalInMs + "]" +
                        " [policy " + convertedPolicy + "]");
            }

        }
    }

    @Override
    public void startJob(@NonNull String type, long delayInMillis, Map<String, Object> inputData, String uniqueName, boolean useWorker) {

        // A positive delay always goes through scheduleJobForLater and ScheduleJobWorker,
        // regardless of useWorker. A zero or negative delay starts the job with KEEP.
        if (delayInMillis > 0) {
            scheduleJobForLater(type, delayInMillis, inputData, uniqueName, null);
        } else {
            startOneTimeJob(type, JobHandlerPolicy.KEEP, delayInMillis, inputData, uniqueName, null, useWorker);
        }
    }

    @Override
    public void startJob(@NonNull String type, @NonNull JobHandlerPolicy policy, Map<String, Object> inputData, String uniqueName, boolean useWorker) {
        startJob(type, policy, inputData, uniqueName, useWorker, null);
    }

    @Override
    public void startJob(@NonNull String type, @NonNull JobHandlerPolicy policy, Map<String, Object> inputData,
                         String uniqueName, boolean useWorker, @Nullable Constraints constraints) {
        // Runs with zero delay. The constraints apply only if the dispatcher picks the worker
        // path.
        startOneTimeJob(type, policy, 0, inputData, uniqueName, constraints, useWorker);
    }

    @Override
    public void startJobNow(final String type, @Nullable final Map<String, Object> inputData) {
        // The handler runs in this process on the executor thread, not through WorkManager or a
        // service. A null map is replaced by an empty one, and exceptions are logged rather than
        // thrown to the caller.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IJobHandler jobHandler = jobHandlerFactory.createJobHandler(type);
                    if (jobHandler != null) {
                        jobHandler.executeJob(inputData == null ? new HashMap<String, Object>() : inputData, mContext);
                    } else {
                        Logger2.warn("Can't execute: " + type);
                    }
                } catch (Exception e) {
                    Logger2.exception("Error startJobNow: " + type, e);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void startJobWithContentUriTrigger(String type, JobHandlerPolicy policy, long delayInMillis, Map<String, Object> inputData, String uniqueName,
                                              Uri contentUriTriggerPath) {
        Logger2.debug("WorkManagerWrapper: startJobWithContentUriTrigger: job [type: " + type + "] [name: " + uniqueName + "]" +
                " [policy: " + policy + "]" +
                " [delayInMillis " + delayInMillis + "]" +
                " [contentUri " + contentUriTriggerPath + "]");

        // Passing useWorker true forces the worker path, so the content URI constraint is always
        // applied. The trigger also fires for descendants of the URI, and such triggers need API
        // N.
        startOneTimeJob(type, policy, delayInMillis, inputData, uniqueName, new Constraints.Builder()
                .addContentUriTrigger(contentUriTriggerPath, true)
                .build(), true);
    }

    @Override
    public void cancelAllJobsByType(String jobType) {
        Logger2.debug("WorkManagerWrapper: cancelAllJobsByType: got request to cancel " + jobType + "job");
        WorkManager workManager = getWorkManagerInstance();
        if (workManager != null) {
            // Cancels by the type tag, which both one-time and periodic WorkManager requests
            // carry. Alarms and started services are not affected.
            workManager.cancelAllWorkByTag(jobType);
        }
    }

    @Override
    public void cancelAllPeriodicJobsByType(String jobType, int pendingIntentRequestCode) {
        Logger2.debug("WorkManagerWrapper: cancelAllPeriodicJobsByType: got request to cancel " + jobType + "job");

        // Cancel through work-manager
        WorkManager workManager = getWorkManagerInstance();
        if (workManager != null) {
            workManager.cancelUniqueWork(SCHEDULE_JOB_PREFIX + PERIODIC_PREFIX + jobType);
        }

        // The alarm is only found if the PendingIntent matches the one used when scheduling,
        // meaning the same service class and request code. Extras are not compared.
        if (pendingIntentRequestCode > 0) {
            try {
                Class<? extends Service> serviceClass = getServiceClass(jobType);
                if (serviceClass == null) {
                    Logger2.error("WorkManagerWrapper: can't find service for type: " + jobType + ", skip");
                    return;
                }

                Logger2.debug("cancel schedule for ", serviceClass);
                Intent intent = new Intent(mContext, serviceClass);
                PendingIntent pIntent = PendingIntent.getService(mContext, pendingIntentRequestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mAlarmManager.cancel(pIntent);

            } catch (Exception e) {
                Logger2.exception("Failed to cancel periodic job", e);
            }
        }
    }

    @Override
    public JobHandlerPolicy getPolicy(boolean replace) {
        return replace ? JobHandlerPolicy.REPLACE : JobHandlerPolicy.KEEP;
    }

    private void startOneTimeJob(String type, JobHandlerPolicy policy, long delayInMillis, Map<String, Object> inputData,
                                 String uniqueName, Constraints constraints, boolean useWorker) {
        // A service is used only when useWorker is false and either a foreground service is
        // running or the SDK is below O, where background service starts are not yet restricted.
        // Everything else goes to the type's worker.
        if (!useWorker && (foregroundServiceUtils.isForegroundServiceRunning() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
            Class<? extends Service> serviceClass = getServiceClass(type);
            if (serviceClass == null) {
                Logger2.error("WorkManagerWrapper: startOneTimeJob: can't find service for type: " + type + ", skip");
                return;
            }

            startOneTimeJob(policy, delayInMillis, inputData, uniqueName, serviceClass);
        } else {
            Class<? extends Worker> workerClass = getWorkerClass(type);
            if (workerClass == null) {
                Logger2.error("WorkManagerWrapper: startOneTimeJob: can't find work for type: " + type + ", skip");
                return;
            }

            startOneTimeJob(type, policy, delayInMillis, inputData, uniqueName, workerClass, constraints);
        }
    }

    private void scheduleJobForLater(String type, long delayInMillis, Map<String, Object> inputData, String uniqueName, Constraints constraints) {
        // Schedule
        String finalJobName = uniqueName != null ? SCHEDULE_JOB_PREFIX + delayInMillis + "_" + uniqueName : SCHEDULE_JOB_PREFIX + delayInMillis;

        // Under REPLACE, a repeat call with the same delay and name replaces the pending job,
        // while a different delay creates a separate one. The original type is still used as a
        // tag, so cancelAllJobsByType reaches it.
        startOneTimeJob(type, JobHandlerPolicy.REPLACE, delayInMillis,
                ScheduleJobJobHandler.buildInputData(type, inputData),
                finalJobName, ScheduleJobWorker.class, constraints);
    }

    private void startOneTimeJob(@NonNull String type, @NonNull JobHandlerPolicy policy, long delayInMillis,
                                 @Nullable Map<String, Object> inputData, String uniqueName, Class<? extends Worker> workerClass,
                                 @Nullable Constraints constraints) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workerClass)
                .setInitialDelay(delayInMillis, TimeUnit.MILLISECONDS)
                .addTag(type)
                .addTag(GLOBAL_TAG)
                .addTag(ONE_TIME_JOB_TAG);

        Data data = convertToWorkerData(inputData);

        if (data != null) {
            builder.setInputData(data);
        }

        if (constraints != null) {
            builder.setConstraints(constraints);
        }

        OneTimeWorkRequest request = builder.build();

        // All unnamed jobs of one type share the name Unique + type, so the policy decides whether
        // a new request replaces, keeps or appends to the existing one.
        String uniqueString = uniqueName != null ? UNIQUE_PREFIX + type + "_" + uniqueName : UNIQUE_PREFIX + type;
        WorkManager workManager = getWorkManagerInstance();

        if (workManager != null) {
            // The policy conversion may throw for an unmapped policy, after the request is built
            // but before anything is enqueued.
            workManager.beginUniqueWork(uniqueString, convertToManagerPolicy(policy), request)
                    .enqueue();

            Logger2.debug("WorkManagerWrapper: startOneTimeJob: enqueue job [type: " + type + "] [name: " + uniqueString + "]" +
                    " [policy: " + policy + "]" +
                    " [delayInMillis " + delayInMillis + "]");

        }
    }

    private void startOneTimeJob(JobHandlerPolicy policy, long delayInMillis, Map<String, Object> inputData,
                                 String uniqueName, Class<? extends Service> serviceClass) {
        Logger2.debug("startOneTimeJob for", serviceClass, " policy:", policy);

        Intent intent = new Intent(mContext, serviceClass);
        // The input is copied into a HashMap so it can travel as a Serializable extra. A null map
        // becomes an empty one.
        intent.putExtra("inputData", inputData != null ? new HashMap<>(inputData) : new HashMap<String, Object>());
        intent.putExtra("policy", policy.name());
        intent.putExtra("uniqueName", uniqueName);

        // Run now or after delay
        if ((delayInMillis <= 0) && (policy == JobHandlerPolicy.APPEND)) {
            mContext.startService(intent);
        } else {
            // The request code is fixed at 1000 and extras are ignored when PendingIntents are
            // matched. So a new call for the same service class cancels and replaces its pending
            // alarm, whatever the uniqueName or policy.
            PendingIntent pIntent = PendingIntent.getService(mContext, 1000, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.cancel(pIntent);
            // RTC alarms do not wake the device. They fire at the first wake-up after the set
            // time.
            mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayInMillis,
                    pIntent);
        }
    }

    private void schedule(long intervalInMs, Map<String, Object> inputData, Class<? extends Service> serviceClass,
                          int pendingIntentRequestCode) {
        try {
            Logger2.debug("schedule for", serviceClass, " [interval:", intervalInMs, "]");
            Intent intent = new Intent(mContext, serviceClass);
            intent.putExtra("inputData", inputData != null ? new HashMap<>(inputData) : new HashMap<String, Object>());
            // Repeating alarms always tell the service to use APPEND.
            intent.putExtra("policy", JobHandlerPolicy.APPEND.name());

            PendingIntent pIntent = PendingIntent.getService(mContext, pendingIntentRequestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Cancelling first restarts the schedule from now. The first run comes one interval
            // later: an interval of 60000 fires after about a minute, and inexact repeating lets
            // the system shift each delivery.
            mAlarmManager.cancel(pIntent);
            mAlarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + intervalInMs,
                    intervalInMs, pIntent);
        } catch (Exception e) {
            Logger2.exception("Failed to schedule job", e);
        }
    }
}
