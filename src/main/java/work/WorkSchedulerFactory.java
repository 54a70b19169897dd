/*
 * Factory that builds WorkScheduler instances from three providers. Each get() call creates a new
 * scheduler: it resolves the tracker and holder at once but passes the WorkManager provider itself
 * through, so WorkManager is resolved later inside the scheduler. create wraps the constructor,
 * and newInstance builds a scheduler directly from already resolved values.
 */
package work;

import dagger.internal.Provider;

import app.stats.WorkStatisticsTracker;

import androidx.work.WorkManager;

public final class WorkSchedulerFactory implements Provider<WorkScheduler> {
    public final Provider<WorkManager> workManagerProvider;
    public final Provider<WorkStatisticsTracker> statisticsProvider;
    public final Provider<WorkerHolder> workerHolderProvider;

    public WorkSchedulerFactory(Provider<WorkManager> workManagerProvider, Provider<WorkStatisticsTracker> statisticsProvider, Provider<WorkerHolder> workerHolderProvider) {
        this.workManagerProvider = workManagerProvider;
        this.statisticsProvider = statisticsProvider;
        this.workerHolderProvider = workerHolderProvider;
    }

    public static WorkSchedulerFactory create(Provider<WorkManager> workManagerProvider, Provider<WorkStatisticsTracker> statisticsProvider, Provider<WorkerHolder> workerHolderProvider) {
        return new WorkSchedulerFactory(workManagerProvider, statisticsProvider, workerHolderProvider);
    }

    public static WorkScheduler newInstance(javax.inject.Provider<WorkManager> workManager, WorkStatisticsTracker statistics, WorkerHolder workerHolder) {
        return new WorkScheduler(workManager, statistics, workerHolder);
    }

    @Override
    public WorkScheduler get() {
        // workManagerProvider is passed unresolved; this compiles because dagger.internal.Provider
        // extends javax.inject.Provider, which WorkScheduler expects.
        return newInstance(workManagerProvider, statisticsProvider.get(), this.workerHolderProvider.get());
    }
}
