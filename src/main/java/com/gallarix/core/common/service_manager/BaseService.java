/*
 * Base IntentService that runs one kind of job, named by the jobType given to its constructor, on
 * the service's worker thread. On creation it injects the job handler factory and the job enqueuer
 * once. Each intent then supplies an optional inputData map and a uniqueName, a fresh handler is
 * built for the job type and executed, and a RETRY result enqueues the same job again with the
 * same data. Failures are logged and never propagate out of onHandleIntent.
 */
package com.gallarix.core.common.service_manager;

import android.app.IntentService;
import android.content.Intent;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.common.logging.Logger2;

import lib.engine.core.di.service.ServiceInjector;
import lib.engine.core.di.service.ServiceInjectorModule;
import app.detection.inject.CoreComponentHolder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public abstract class BaseService extends IntentService {

    private long timeoutMillis;
    /**
     * Guards injectDependencies so that a second call throws instead of injecting twice; onCreate
     * makes the one expected call.
     */
    private boolean injected = false;

    String jobType;

    @Inject
    public IJobHandlerFactory jobHandlerFactory;

    @Inject
    public IJobEnqueue jobEnqueue;

    public BaseService(String jobType) {
        super(jobType);
        this.jobType = jobType;
        // Defaults to 30 minutes (1,800,000 ms), and is passed as the timeout when a RETRY
        // enqueues the job again.
        this.timeoutMillis = TimeUnit.MINUTES.toMillis(30);
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    protected ServiceInjector injectDependencies() {
        if (injected) {
            throw new RuntimeException("inject should be only done once");
        }
        injected = true;

        return CoreComponentHolder.getCoreComponent().createServiceInjector(new ServiceInjectorModule(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        injectDependencies().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String uniqueName = null;
            Logger2.debug("jobType: " + jobType);
            // Starts as an empty map so the handler still gets a non-null map when the intent or
            // its inputData extra is absent.
            HashMap<String, Object> inputData = new HashMap<>();
            if (intent != null) {
                Logger2.debug("intent: ", intent );
                Serializable inputDataObject = intent.getSerializableExtra("inputData");
                if (inputDataObject != null) {
                    // A Serializable that is not a HashMap throws ClassCastException here; the
                    // outer catch logs it and the job does not run.
                    inputData = (HashMap<String, Object>) inputDataObject;
                }
                uniqueName = intent.getStringExtra("uniqueName");
            }

            IJobHandler jobHandler = jobHandlerFactory.createJobHandler(jobType);

            if (jobHandler == null) {
                Logger2.error("failed to create job handler with type: " + jobType);
            } else {
                Logger2.info("starting work [jobType = " + jobType + "]");
                long start = System.currentTimeMillis();
                IJobHandler.JobHandlerResult result = jobHandler.executeJob(inputData, getApplicationContext());
                long end = System.currentTimeMillis();
                Logger2.info("finishing work [jobType = " + jobType + "] [result = " + result + "] [took " + (end - start) + "ms]" );
                if (IJobHandler.JobHandlerResult.RETRY == result) {
                    // The retry reuses the original inputData and uniqueName, so the next run sees
                    // the same input.
                    jobEnqueue.startJob(jobType, getTimeoutMillis(), inputData, uniqueName, true);
                }
            }
        } catch (Exception e) {
            Logger2.errorWithException("Failed to handle BaseService", e);
        }
    }
}
