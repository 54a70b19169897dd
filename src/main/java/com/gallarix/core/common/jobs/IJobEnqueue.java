package com.gallarix.core.common.jobs;

import android.net.Uri;

import androidx.work.Constraints;

import java.util.Map;

/**
 * An interface used to set jobs.
 */
public interface IJobEnqueue
{

    // the minimum interval for work manager is 15 minutes
    int MINIMUM_WORK_MANAGER_INTERVAL = 15 * 60 * 1000;

    /**
     * policy of handling re starting a job
     */
    public enum JobHandlerPolicy {
        /**
         * Declaration order fixes ordinal(), so new policies belong at the end.
         */
        REPLACE,
        KEEP,
        APPEND
        }

    /**
     * Translate the replace flag to a JobHandlerPolicy value
     * @param replaceIfExists if job exists, replace it
     * @return Translated value
     */
    JobHandlerPolicy getPolicy(boolean replaceIfExists);

    /**
     * start a new job
     *
     * @param jobType name of the job handler
     * @param data job data
     * @param tag (optional) tag of the job
     * @param replaceIfExists - if job exists, replace it
     */
    public void startJob(String jobType, long delayInMsec, Map<String, Object> data, String tag, boolean replaceIfExists);

    /**
     * Starts without a delay, unlike the overload that takes delayInMsec.
     */
    public void startJob(String jobType, JobHandlerPolicy jobHandlingPolicy, Map<String, Object> data, String tag, boolean replaceIfExists);

    /**
     * Same as the overload above, plus WorkManager constraints for when the job may run.
     */
    public void startJob(String jobType, JobHandlerPolicy jobHandlingPolicy, Map<String, Object> data, String tag, boolean replaceIfExists, Constraints constraints);

    /**
     * start a new job immediately
     *
     * @param jobType name of the job handler
     * @param data job data
     */
    public void startJobNow(String jobType, Map<String, Object> data);

    /**
     * Explicitly schedules a job.
     */
    public void schedule(long delayInMillis, String jobType, Map<String, Object> data, JobHandlerPolicy jobHandlingPolicy);

    /**
     * Network need is a plain flag here. The Constraints overload below accepts fuller conditions.
     */
    public void schedule(long delayInMillis, String jobType, Map<String, Object> data, boolean requireNetwork, int routineType, JobHandlerPolicy jobHandlingPolicy);

    /**
     * Periodic form. WorkManager will not repeat faster than MINIMUM_WORK_MANAGER_INTERVAL, 15 *
     * 60 * 1000 = 900000 ms.
     */
    public void schedule(long delayInMillis, long intervalMillis, String jobType, Map<String, Object> data, boolean requireNetwork, int routineType, JobHandlerPolicy jobHandlingPolicy);

    /**
     * Periodic form that takes full Constraints instead of the requireNetwork flag.
     */
    public void schedule(long delayInMillis, long intervalMillis, String jobType, Map<String, Object> data, Constraints constraints, int routineType, JobHandlerPolicy jobHandlingPolicy);

    /**
     * Cancel all scheduled jobs of specific type, regardless of their jobId
     *
     * @param jobType job type
     */
    public void cancelAllJobsByType(String jobType);

    /**
     * Cancel all periodic jobs of specific type
     *
     * @param jobType job type
     */
    public void cancelAllPeriodicJobsByType(String jobType, int interval);

    /**
     * start a job that is triggered by a content uri
     *
     * @param jobName name of the job handler
     * @param delayMs when to perform the job
     * @param tag tag of the job
     * @param triggerContentUri content trigger of the job
     */
    void startJobWithContentUriTrigger(String jobName, JobHandlerPolicy policy, long delayMs, Map<String, Object> data, String tag, Uri triggerContentUri);
}
