/*
 * Schedules the policy download worker through WorkScheduler in two forms: a periodic job whose
 * interval comes from settings, and a one-time job carrying input data. Both forms require a
 * connected network, and cancelAll removes all work for the worker class. The worker class is
 * injected, so the same scheduler can drive any ListenableWorker subclass.
 */
package app.detection;

import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import work.WorkScheduler;

import java.util.Set;
import java.util.concurrent.TimeUnit;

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

    public void schedulePeriodic(Set<String> changed) {
        long interval = settings.getLong(SettingsStore.LongKey.DYNAMIC_CONFIGURATION_INTERVAL);
        // True when the interval key is in the changed set. In that case UPDATE replaces the
        // existing periodic schedule; otherwise KEEP leaves an already scheduled job and its
        // timing untouched, so repeat calls with no change do not reset the period.
        boolean scheduleChanged = settings.hasChanged(changed, SettingsStore.LongKey.DYNAMIC_CONFIGURATION_INTERVAL.getKey());

        AppLogger.error(LogCategory.POLICY, "Scheduling periodic policy download [interval=" + interval + ", intervalChanged=" + scheduleChanged + "]");

        PeriodicWorkRequest work = workManager
                .newPeriodicRequestBuilder(workerClass, interval)
                .setConstraints(new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .build();
        ExistingPeriodicWorkPolicy action = scheduleChanged ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP;
        workManager
                .schedulePeriodicWork(work, action);
    }

    public void scheduleOneTime(androidx.work.Data workData) {
        AppLogger.error(LogCategory.POLICY, "Scheduling one time policy download");

        // WorkManager's LINEAR backoff grows by the base once per attempt, so retries wait about
        // 10, then 20, then 30 seconds.
        OneTimeWorkRequest work = workManager
                .newOneTimeRequestBuilder(workerClass)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .setInputData(workData)
                .build();
        // APPEND_OR_REPLACE chains this request after pending work of the same unique name, or
        // starts a fresh chain if that work failed or was cancelled.
        workManager.scheduleOneTimeWork(work, ExistingWorkPolicy.APPEND_OR_REPLACE);
    }
}
