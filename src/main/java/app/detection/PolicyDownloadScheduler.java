package app.detection;

import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import o8.a_2;
import o8.d_2;
import o8.g0_2;
import o8.i_2;
import o8.j_2;
import o8.x_2;
import o8.z_2;
import work.WorkScheduler;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Schedules one injected worker class, so cancelAll removes only that class's work.
 */
public class PolicyDownloadScheduler {

    public final WorkScheduler workManager;
    public final SettingsStore settings;
    public final Class<? extends androidx.work.ListenableWorker> workerClass;

    public PolicyDownloadScheduler(WorkScheduler workManager, SettingsStore settings, Class<? extends androidx.work.ListenableWorker> workerClass) {
        this.workManager = workManager;
        this.settings = settings;
        this.workerClass = workerClass;
    }

    public void cancelAll() {
        AppLogger.error(LogCategory.POLICY, "Canceling all policy downloads");

        workManager.cancelWork(workerClass);
    }

    /**
     * The request carries CONNECTED. UPDATE is passed only when the interval key is among the
     * changed settings; otherwise KEEP is passed.
     */
    public void schedulePeriodic(Set<String> changed) {
        long interval = settings.getLong(SettingsStore.LongKey.DYNAMIC_CONFIGURATION_INTERVAL);
        boolean scheduleChanged = settings.hasChanged(changed, SettingsStore.LongKey.DYNAMIC_CONFIGURATION_INTERVAL.getKey());

        AppLogger.error(LogCategory.POLICY, "Scheduling periodic policy download [interval=" + interval + ", intervalChanged=" + scheduleChanged + "]");

        g0_2 work = workManager
                .newPeriodicRequestBuilder(workerClass, interval)
                .j(new d_2.a_2()
                    .b(x_2.CONNECTED)
                    .a())
                .b();
        i_2 action = scheduleChanged ? i_2.UPDATE : i_2.KEEP;
        workManager
                .schedulePeriodicWork(work, action);
    }

    /**
     * The request carries CONNECTED, LINEAR with 10000 ms (10 s), and workData. It is queued with
     * APPEND_OR_REPLACE.
     */
    public void scheduleOneTime(androidx.work.b_2 workData) {
        AppLogger.error(LogCategory.POLICY, "Scheduling one time policy download");

        z_2 work = workManager
                .newOneTimeRequestBuilder(workerClass)
                .j(new d_2.a_2()
                        .b(x_2.CONNECTED)
                        .a())
                .i(a_2.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .m(workData)
                .b();
        workManager.scheduleOneTimeWork(work, j_2.APPEND_OR_REPLACE);
    }
}
