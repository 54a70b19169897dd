package com.gallarix.core.common.jobs;

import android.content.Context;

import java.util.Map;

/**
 * A job that a worker or service runs by its type.
 */
public interface IJobHandler
{
    enum JobHandlerResult
    {
        SUCCESS,
        RETRY,
        FAILURE
    }

    JobHandlerResult executeJob(Map<String, Object> inputData, Context context);

    String getJobHandlerType();
}
