package app.cleanup;

import app.log.AppLogger;
import app.log.LogCategory;

import dailytask.DailyTask;

public final class ClearDataJobHandler implements DailyTask {
    public final ClearDataJobRunner runner;

    public ClearDataJobHandler(ClearDataJobRunner clearDataJobRunner) {
        this.runner = clearDataJobRunner;
    }

    @Override // dailytask.DailyTask
    public boolean run() {
        AppLogger.error(LogCategory.CLEANUP, "ClearDataJobHandler - start cleaning");
        try {
            this.runner.runAll();
            // True even when single jobs failed, because runAll logs and swallows their
            // Exceptions. False comes only from an Exception outside them, such as a null job list
            // failing at size().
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
}
