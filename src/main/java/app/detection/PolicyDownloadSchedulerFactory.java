package app.detection;

import app.events.SettingsStore;
import work.WorkScheduler;
import dagger.internal.Provider;

/**
 * Provider that builds a new PolicyDownloadScheduler on every get(). The worker class comes from
 * its own provider, so the binding decides which worker is scheduled.
 */
public final class PolicyDownloadSchedulerFactory implements Provider<PolicyDownloadScheduler> {

    public final Provider<WorkScheduler> workManagerProvider;
    public final Provider<SettingsStore> settingsProvider;
    public final Provider<Class<? extends androidx.work.ListenableWorker>> workerClassProvider;

    public PolicyDownloadSchedulerFactory(Provider<WorkScheduler> arg0, Provider<SettingsStore> arg1, Provider<Class<? extends androidx.work.ListenableWorker>> arg2) {
        this.workManagerProvider = arg0;
        this.settingsProvider = arg1;
        this.workerClassProvider = arg2;
    }

    public static PolicyDownloadSchedulerFactory create(Provider<WorkScheduler> arg0, Provider<SettingsStore> arg1, Provider<Class<? extends androidx.work.ListenableWorker>> arg2) {
        return new PolicyDownloadSchedulerFactory(arg0, arg1, arg2);
    }

    public static PolicyDownloadScheduler createScheduler(WorkScheduler workManager, SettingsStore settings, Class<? extends androidx.work.ListenableWorker> workerClass) {
        return new PolicyDownloadScheduler(workManager, settings, workerClass);
    }

    @Override
    public PolicyDownloadScheduler get() {
        // All three providers are resolved anew on each call.
        return createScheduler(this.workManagerProvider.get(), this.settingsProvider.get(), this.workerClassProvider.get());
    }
}
