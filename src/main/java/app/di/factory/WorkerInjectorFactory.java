package app.di.factory;

import app.scheduler.DailyTasksScheduler;

import yz.g_2;

/**
 * get() reads the scheduler provider on every call and builds a new injector each time; nothing is
 * cached.
 */
public final class WorkerInjectorFactory implements g_2<DailyTasksWorkerInjector> {
    public final g_2<DailyTasksScheduler> contextProvider;

    public WorkerInjectorFactory(g_2<DailyTasksScheduler> provider) {
        this.contextProvider = provider;
    }

    @Override
    public DailyTasksWorkerInjector get() {
        return createInjector(this.contextProvider.get());
    }

    public static WorkerInjectorFactory create(g_2<DailyTasksScheduler> provider) {
        return new WorkerInjectorFactory(provider);
    }

    /**
     * Static so code that already holds a scheduler can skip the provider.
     */
    public static DailyTasksWorkerInjector createInjector(DailyTasksScheduler dailyTasksScheduler) {
        return new DailyTasksWorkerInjector(dailyTasksScheduler);
    }
}
