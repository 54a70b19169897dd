package com.gallarix.core.common.work_manager.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

/**
 * Runs SCHEDULE_JOB_JOB (ScheduleJobJobHandler), which starts the job named in its input once a
 * delay or a period set through WorkManagerWrapper has passed.
 */
public final class ScheduleJobWorker extends BaseWorker {

    public ScheduleJobWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super("SCHEDULE_JOB_JOB", context, params);
    }
}
