/*
 * Dagger provider that resolves the work scheduler, settings store and worker class on each get()
 * and builds a new PolicyDownloadScheduler, so no instance is reused here. The worker class
 * arrives through a provider, which lets the component choose which worker the scheduler targets.
 */
package app.detection;

import app.events.SettingsStore;
import work.WorkScheduler;
import dagger.internal.Provider;

public final class PolicyDownloadSchedulerFactory implements Provider<PolicyDownloadScheduler> {

    public final Provider<WorkScheduler> workManagerProvider;
    public final Provider<SettingsStore> settingsProvider;
    /**
     * Supplies a Class object, not a worker instance; the scheduler uses it only to build and
     * cancel requests.
     */
    public final Provider<Class<? extends androidx.work.ListenableWorker>> workerClassProvider;

    public PolicyDownloadSchedulerFactory(Provider<WorkScheduler> workManagerProvider, Provider<SettingsStore> settingsProvider, Provider<Class<? extends androidx.work.ListenableWorker>> workerClassProvider) {
        this.workManagerProvider = workManagerProvider;
        this.settingsProvider = settingsProvider;
        this.workerClassProvider = workerClassProvider;
    }

    public static PolicyDownloadSchedulerFactory create(Provider<WorkScheduler> workManagerProvider, Provider<SettingsStore> settingsProvider, Provider<Class<? extends androidx.work.ListenableWorker>> workerClassProvider) {
        return new PolicyDownloadSchedulerFactory(workManagerProvider, settingsProvider, workerClassProvider);
    }

    public static PolicyDownloadScheduler createScheduler(WorkScheduler workManager, SettingsStore settings, Class<? extends androidx.work.ListenableWorker> workerClass) {
        return new PolicyDownloadScheduler(workManager, settings, workerClass);
    }

    @Override
    public PolicyDownloadScheduler get() {
        return createScheduler(this.workManagerProvider.get(), this.settingsProvider.get(), this.workerClassProvider.get());
    }
}
