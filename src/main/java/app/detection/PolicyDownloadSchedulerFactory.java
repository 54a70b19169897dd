package app.detection;

import app.events.SettingsStore;
import work.WorkScheduler;
import yz.g_2;

/**
 * Provider that builds a new PolicyDownloadScheduler on every get(). The worker class comes from
 * its own provider, so the binding decides which worker is scheduled.
 */
public final class PolicyDownloadSchedulerFactory implements g_2<PolicyDownloadScheduler> {

    public final g_2<WorkScheduler> workManagerProvider;
    public final g_2<SettingsStore> settingsProvider;
    public final g_2<Class<? extends androidx.work.c_2>> workerClassProvider;

    public PolicyDownloadSchedulerFactory(g_2<WorkScheduler> arg0, g_2<SettingsStore> arg1, g_2<Class<? extends androidx.work.c_2>> arg2) {
        this.workManagerProvider = arg0;
        this.settingsProvider = arg1;
        this.workerClassProvider = arg2;
    }

    public static PolicyDownloadSchedulerFactory create(g_2<WorkScheduler> arg0, g_2<SettingsStore> arg1, g_2<Class<? extends androidx.work.c_2>> arg2) {
        return new PolicyDownloadSchedulerFactory(arg0, arg1, arg2);
    }

    public static PolicyDownloadScheduler createScheduler(WorkScheduler workManager, SettingsStore settings, Class<? extends androidx.work.c_2> workerClass) {
        PolicyDownloadScheduler instance = new PolicyDownloadScheduler(workManager, settings, workerClass);
        return instance;
    }

    @Override
    public PolicyDownloadScheduler get() {
        // All three providers are resolved anew on each call.
        return createScheduler(this.workManagerProvider.get(), this.settingsProvider.get(), this.workerClassProvider.get());
    }
}
