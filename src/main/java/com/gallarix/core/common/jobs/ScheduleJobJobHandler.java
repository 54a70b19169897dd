/*
 * Starts another job from inside a running job. buildInputData packs the target job name and its
 * data, turned into a Gson JSON string, into a flat map. executeJob later unpacks that map and
 * enqueues the target through IJobEnqueue with the KEEP policy. Both methods must agree on the
 * JOB_NAME and JOB_DATA keys.
 */
package com.gallarix.core.common.jobs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.common.logging.Logger2;

import app.util.common.collections.MapUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * A job responsible for starting another job from a job context.
 */
public final class ScheduleJobJobHandler implements IJobHandler
{
    private static final String JOB_NAME = "JOB_NAME";
    private static final String JOB_DATA = "JOB_DATA";

    private final IJobEnqueue mJobEnqueue;

    @Inject
    public ScheduleJobJobHandler(final IJobEnqueue jobEnqueue)
    {
        mJobEnqueue = jobEnqueue;
    }

    /**
     * An assistant method to build the data required for executing a job.
     *
     * @param jobName     Name of target job.
     * @param inputMap Data of target job.
     * @return A map that can be passed to schedule methods.
     */
    public static Map<String, Object> buildInputData(final String jobName, final Map<String, Object> inputMap)
    {
        final Map<String, Object> data = new HashMap<>();
        data.put(JOB_NAME, jobName);
        if (null != inputMap)
        {
            // The nested map is stored as one JSON string value. A null inputMap leaves JOB_DATA
            // out, and executeJob then starts the target with null data.
            data.put(JOB_DATA, new Gson().toJson(inputMap));
        }

        return data;
    }

    @Override
    public JobHandlerResult executeJob(final Map<String, Object> inputData,
                                       final Context context)
    {
        try
        {
            final String jobName = (String) MapUtils.getOrDefault(inputData, JOB_NAME, "");
            Logger2.info("ScheduleJobJobHandler: executeJob: start " + jobName);
            // The presence of JOB_DATA picks the branch, so a map built with null input takes the
            // else path.
            if (inputData.containsKey(JOB_DATA))
            {
                final String jobDataString = (String) inputData.get(JOB_DATA);
                final Type type = new TypeToken<Map<String, Object>>()
                {
                }.getType();
                final Gson gson = new Gson();
                // Gson reads JSON numbers into Object slots as Double, so an integer 5 put in by
                // buildInputData comes back as 5.0.
                final Map<String, Object> map = gson.fromJson(jobDataString, type);

                mJobEnqueue.startJob(jobName, IJobEnqueue.JobHandlerPolicy.KEEP, map, null, true);
            }
            else
            {
                mJobEnqueue.startJob(jobName, IJobEnqueue.JobHandlerPolicy.KEEP, null, null, true);
            }
            Logger2.info("ScheduleJobJobHandler: executeJob: done " + jobName);

            return JobHandlerResult.SUCCESS;
        }
        catch (Exception e)
        {
            // Any exception is logged and reported as FAILURE instead of being thrown. This
            // includes a ClassCastException from a non-string JOB_NAME or JOB_DATA value and a
            // Gson parse error.
            Logger2.error("ScheduleJobJobHandler: executeJob: failed to execute job", e);
            return JobHandlerResult.FAILURE;
        }
    }

    @Override
    public String getJobHandlerType()
    {
        return "SCHEDULE_JOB_JOB";
    }
}
