/*
 * Gives a plain worker its statistics tracker by assigning the worker's tracker field directly.
 */
package work;

import app.stats.WorkStatisticsTracker;

import com.gallarix.core.common.work.BaseWorker;

public final class WorkerInjector {

    public static void injectWorkerDependency(BaseWorker worker, WorkStatisticsTracker tracker) {
        worker.workManagerInMemoryTracker = tracker;
    }
}
