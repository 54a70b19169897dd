/*
 * Runs each DataClearJob in list order after logging how many there are. A job that throws is
 * logged and skipped, so the remaining jobs still run.
 */
package app.cleanup;

import app.log.AppLogger;
import app.log.LogCategory;

import java.util.List;

public final class ClearDataJobRunner {
    public final List<DataClearJob> jobs;

    public ClearDataJobRunner(List<DataClearJob> list) {
        this.jobs = list;
    }

    public void runAll() {
        AppLogger.error(LogCategory.CLEANUP, "Executing clear jobs, count: " + this.jobs.size());
        // An empty list logs a count of 0 and runs nothing.
        for (DataClearJob dataClearJob : this.jobs) {
            try {
                dataClearJob.clearData();
            } catch (Exception e) {
                AppLogger.warnWithThrowable(LogCategory.CLEANUP, "Error while clearing data", e);
            }
        }
    }
}
