/*
 * Gives a coroutine-based worker its statistics tracker by writing the worker's public field
 * directly, replacing any tracker already set there.
 */
package work;

import app.stats.WorkStatisticsTracker;

import com.gallarix.core.common.work.BaseCoroutineWorker;

public final class CoroutineWorkerInjector {

    public static void injectCoroutineWorkerDependency(
            BaseCoroutineWorker worker, WorkStatisticsTracker tracker) {
        worker.workManagerInMemoryTracker = tracker;
    }
}
