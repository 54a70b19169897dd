/*
 * Provides DailyTasksWorkerInjector instances by resolving a DailyTasksScheduler on each get()
 * call and passing it to the static createInjector.
 */
package app.di.factory;

import dailytask.DailyTasksScheduler;

import dagger.internal.Provider;

public final class WorkerInjectorFactory implements Provider<DailyTasksWorkerInjector> {
    public final Provider<DailyTasksScheduler> contextProvider;

    public WorkerInjectorFactory(Provider<DailyTasksScheduler> provider) {
        this.contextProvider = provider;
    }

    @Override
    public DailyTasksWorkerInjector get() {
        // The scheduler is resolved at call time, and each call builds a new injector.
        return createInjector(this.contextProvider.get());
    }

    public static WorkerInjectorFactory create(Provider<DailyTasksScheduler> provider) {
        return new WorkerInjectorFactory(provider);
    }

    public static DailyTasksWorkerInjector createInjector(DailyTasksScheduler dailyTasksScheduler) {
        return new DailyTasksWorkerInjector(dailyTasksScheduler);
    }
}
