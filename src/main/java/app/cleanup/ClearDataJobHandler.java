/*
 * Runs the app's data clean-up for two schedulers: as a DailyTask through run, and as a framework
 * job through executeJob, which calls run and maps its boolean onto a JobHandlerResult. Both paths
 * hand the work to one ClearDataJobRunner, so the set of jobs is fixed when the handler is
 * constructed.
 */
package app.cleanup;

import app.log.AppLogger;
import app.log.LogCategory;

import android.content.Context;

import com.gallarix.core.common.jobs.IJobHandler;

import dailytask.DailyTask;

import java.util.Map;

public final class ClearDataJobHandler implements DailyTask, IJobHandler {
    public final ClearDataJobRunner runner;

    public ClearDataJobHandler(ClearDataJobRunner clearDataJobRunner) {
        this.runner = clearDataJobRunner;
    }

    @Override // dailytask.DailyTask
    public boolean run() {
        AppLogger.error(LogCategory.CLEANUP, "ClearDataJobHandler - start cleaning");
        try {
            // runAll already catches Exception from each job, so false comes from a failure
            // outside those per-job calls, such as a null job list; an Error is not caught here.
            this.runner.runAll();
            return true;
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.CLEANUP, "ClearDataJobHandler got the following error", e);
            return false;
        }
    }

    @Override // dailytask.DailyTask
    public String getTag() {
        return "CLEAR";
    }

    /**
     * DATA_CLEAR_JOB, the job framework's name for the same clean-up.
     */
    @Override // com.gallarix.core.common.jobs.IJobHandler
    public JobHandlerResult executeJob(Map<String, Object> inputData, Context context) {
        // inputData and context are ignored; true maps to SUCCESS and false to FAILURE.
        return run() ? JobHandlerResult.SUCCESS : JobHandlerResult.FAILURE;
    }

    @Override // com.gallarix.core.common.jobs.IJobHandler
    public String getJobHandlerType() {
        return "DATA_CLEAR_JOB";
    }
}
