/*
 * Runs one background job: each run injects this worker's dependencies, asks the injected factory
 * for a handler matching the job-type string given at construction, runs that handler on the
 * worker's input data and turns the handler's three-way outcome into a WorkManager Result.
 * Injection must come first in doWork because the factory field is empty until then. A missing
 * handler fails the run, and a stop request seen before execution ends it without running the
 * handler.
 */
package com.gallarix.core.common.work_manager.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.common.logging.Logger2;

import app.detection.inject.CoreComponentHolder;
import worker.WorkerComponent;
import worker.WorkerModule;

import javax.inject.Inject;

public abstract class BaseWorker extends Worker {
    /**
     * Key passed to the handler factory on every run; subclasses fix it through the constructor's
     * first argument.
     */
    private final String jobType;

    @Inject
    IJobHandlerFactory mJobHandlerFactory;
    /**
     * Set on the first component build so the same worker object is never injected twice.
     */
    private boolean componentWasCreated = false;

    public BaseWorker(String workerParams, @NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        jobType = workerParams;
    }

    /**
     * Maps SUCCESS, RETRY and FAILURE one-to-one onto WorkManager results; any other constant
     * throws with its name.
     */
    private Result analyzeJobResult(IJobHandler.JobHandlerResult jobResult) {
        switch (jobResult) {
            case SUCCESS:
                return Result.success();
            case RETRY:
                return Result.retry();
            case FAILURE:
                return Result.failure();
            default:
                throw new IllegalArgumentException(jobResult.name());
        }
    }

    private WorkerComponent getWorkerComponent() {
        if (componentWasCreated) {
            // A second call on the same instance throws instead of injecting again.
            throw new RuntimeException("inject should be only done once");
        }
        componentWasCreated = true;
        return CoreComponentHolder.getCoreComponent().workerComponent(new WorkerModule(this));
    }

    @NonNull
    @Override
    public Result doWork() {
        // This will populate fields injected using @Inject annotation.
        getWorkerComponent().inject(this);

        Logger2.debug("BaseWorker: doWork: jobType:", jobType);

        IJobHandler handler = mJobHandlerFactory.createJobHandler(jobType);
        if (handler == null) {
            Logger2.error("BaseWorker: doWork: failed to create job handler with type: " + jobType);
            return Result.failure();
        }

        // A stop requested before execution returns success without calling the handler.
        if (isStopped()) {
            Logger2.debug("BaseWorker: doWork: jobType: " + jobType + " - in stopStatus: exit");
            return Result.success();
        }

        Logger2.info("BaseWorker: doWork: starting work [jobType = " + jobType + "]");

        long startTime = System.currentTimeMillis();
        // The handler receives the whole input Data map and the application context.
        IJobHandler.JobHandlerResult jobResult = handler.executeJob(getInputData().getKeyValueMap(), getApplicationContext());

        long endTime = System.currentTimeMillis();
        // Elapsed time is wall-clock milliseconds: a start of 1000 and an end of 1250 logs "took
        // 250ms".
        Logger2.info("BaseWorker: doWork: finishing work [jobType = " + jobType + "] [result = " + jobResult +
                "] [took " + (endTime - startTime) + "ms]");

        return analyzeJobResult(jobResult);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Logger2.info("BaseWorker: onStopped: jobType: " + jobType + " - stop");
    }

}
