package com.gallarix.core.configuration;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.Utils;

import javax.inject.Inject;

/**
 * Schedules the device configuration job, or runs it immediately.
 */
public final class DeviceConfigurationManager {

    private final IJobEnqueue jobEnqueue;
    private final PersistenceManager2 persistence;
    private final Utils utils;

    @Inject
    public DeviceConfigurationManager(IJobEnqueue enqueueManager,
                                      PersistenceManager2 persistence,
                                      Utils utils) {
        this.jobEnqueue = enqueueManager;
        this.persistence = persistence;
        this.utils = utils;

    }

    /**
     * Start the device configuration job immediately
     */
    public final void runDeviceConfigurationNow() {

        Logger2.info("runDeviceConfigurationNow");
        // All three methods use this same job name, so they must keep matching for the immediate,
        // bulk and daily requests to address one job.
        jobEnqueue.startJob("DEVICE_CONFIGURATION_JOB",
                IJobEnqueue.JobHandlerPolicy.KEEP, null, null, false);
    }

    /**
     * Schedule device config after bulk.
     * @param delay when the device config job should run
     */
    public final void scheduleBulk(long delay) {

        Logger2.info("scheduling device config after bulk...");
        // The delay is handed unchanged both to the formatter for the log line and to startJob.
        String readableDate = utils.formatDate(delay);
        jobEnqueue.startJob("DEVICE_CONFIGURATION_JOB", delay, null, null, false);
        Logger2.info("DeviceConfig will be checked at: " + readableDate);
    }

    /**
     * schedule Device MGW daily task
     * @param replace - Should this request replace previous one.
     */
    public final void scheduleDaily(boolean replace) {

        Logger2.info("scheduling daily device config...");
        // The interval is read from persistence on every call, so a newly stored interval takes
        // effect the next time this is scheduled.
        long delay = persistence.getDeviceConfigurationInterval();
        // Used only for the log line; for example, an interval of 86,400,000 ms logs a start time
        // 24 hours from now.
        long startTimeMillis = System.currentTimeMillis() + delay;
        Logger2.info("Device config will be downloaded at: " + utils.formatDate(startTimeMillis) +
                " with interval of " + delay);
        // The replace flag is turned into the enqueue policy by the job enqueuer itself.
        jobEnqueue.schedule(delay, "DEVICE_CONFIGURATION_JOB", null, jobEnqueue.getPolicy(replace));
    }
}
