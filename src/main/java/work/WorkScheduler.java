/*
 * Wraps WorkManager to enqueue, cancel and report background work. Scheduling adds shared tags
 * (global, plus one-time or periodic) and enqueues under a unique name built from the worker's
 * simple class name. That lets cancelWorkByUniqueName, cancelBlockedWork and getDebugInfo later
 * find the same work by name or tag. One-time scheduling also records a planned trigger with the
 * statistics tracker, whose summary appears in getDebugInfo.
 */
package work;

import android.annotation.SuppressLint;

import app.log.AppLogger;
import app.log.LogCategory;
import app.stats.WorkStatisticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import androidx.work.PeriodicWorkRequest;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.OneTimeWorkRequest;

@SuppressLint("RestrictedApi")
public class WorkScheduler {
    /**
     * Resolved with get() inside each method, so the WorkManager instance is obtained only when
     * work is actually touched.
     */
    public final javax.inject.Provider<WorkManager> workManager;
    public final WorkStatisticsTracker statistics;
    public final WorkerHolder workerHolder;

    public WorkScheduler(javax.inject.Provider<WorkManager> workManager, WorkStatisticsTracker statistics, WorkerHolder workerHolder) {
        this.workManager = workManager;
        this.statistics = statistics;
        this.workerHolder = workerHolder;
    }

    public void cancelAllWork() {
        AppLogger.error(LogCategory.WORK, "Cancelling all WorkManager tasks");
        workManager.get().cancelAllWork();
    }

    public void cancelWorkByTag(String tag) {
        workManager.get().cancelAllWorkByTag(tag);
    }

    public void cancelWork(Class<? extends androidx.work.ListenableWorker> worker) {
        AppLogger.error(LogCategory.WORK, "Canceling work " +
                "[worker=" + worker.getSimpleName() + "]");

        // A worker may be enqueued under both a one-time and a periodic unique name, so both names
        // are cancelled.
        cancelWorkByUniqueName(worker, true);
        cancelWorkByUniqueName(worker, false);
    }

    public final void cancelWorkByUniqueName(Class<? extends androidx.work.ListenableWorker> worker, boolean isOneTime) {
        // worker.getName() gives the fully qualified name, which buildUniqueName reduces to the
        // simple name, matching how the schedule methods build names from workerClassName.
        String name = buildUniqueName(worker.getName(), isOneTime);
        workManager.get().cancelUniqueWork(name);
    }

    public void cancelBlockedWork() {
        try {
            WorkManager workManager = this.workManager.get();
            int numberOfBlockedWork = 0;
            // Blocks the calling thread for up to five seconds waiting for the tag query; on
            // timeout or failure the catch below logs, and nothing is cancelled.
            List<WorkInfo> works = (List<WorkInfo>) workManager.getWorkInfosByTag("global_work_tag").get(5L, TimeUnit.SECONDS);
            for (WorkInfo work : works) {
                // Only one-time work in BLOCKED state is cancelled; periodic work, and one-time
                // work in any other state, is left alone.
                if ((work.getTags().contains("one_time_work_tag")) &&
                        (work.getState() == WorkInfo.State.BLOCKED)) {
                    workManager.cancelWorkById(work.getId());
                    ++numberOfBlockedWork;
                }
            }
            // The count covers only jobs cancelled in this call; for example, three blocked
            // one-time jobs plus one blocked periodic job report 3.
            AppLogger.error(LogCategory.WORK, "Found " + numberOfBlockedWork + " blocked jobs");
        } catch (Exception e) {
            AppLogger.debug(LogCategory.WORK, "Error check blocked tasks: " + e.getMessage());
        }
    }

    /**
     * Counts BLOCKED entries; an empty list gives 0.
     */
    public final int countBlocked(List<WorkInfo> workInfoList) {
        int blocked = 0;
        for (WorkInfo wm : workInfoList) {
            if (wm.getState() == WorkInfo.State.BLOCKED) {
                blocked++;
            }
        }
        return blocked;
    }

    public final List<WorkInfo> filterByTag(List<WorkInfo> workInfos, String tag) {
        List<WorkInfo> filtered = new ArrayList<>();
        for (WorkInfo wm : workInfos) {
            if (wm.getTags().contains(tag)) {
                filtered.add(wm);
            }
        }

        return filtered;
    }

    public String getDebugInfo() {
        try {
            WorkManager workManager = this.workManager.get();
            // Pruning discards completed work records before the query, so fewer finished entries
            // appear in the report.
            workManager.pruneWork();
            List<WorkInfo> works = (List<WorkInfo>) workManager.getWorkInfosByTag("global_work_tag").get(5L, TimeUnit.SECONDS);

            List<WorkInfo> oneTimeWorks = filterByTag(works, "one_time_work_tag");

            // The blocked count is taken over one-time work only, matching what cancelBlockedWork
            // would cancel.
            int blocked = countBlocked(oneTimeWorks);

            List<WorkInfo> periodicWorks = filterByTag(works, "periodic_work_tag");

            StringBuilder builder = new StringBuilder();
            builder.append("One Time Jobs:\n")
                    .append("==============\n");
            builder.append("Blocked [").append(blocked).append("]").append("\n");
            builder.append("Statistics: ").append("\n");
            builder.append(statistics.getStatistics()).append('\n');
            appendWorkInfos(builder, oneTimeWorks);
            builder.append("\n\n");

            builder.append("Periodic Jobs:\n")
                    .append("==============\n");
            appendWorkInfos(builder, periodicWorks);

            return builder.toString();
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.WORK, "Failed to get work manager info", e);
        }

        // Any failure, including the five-second wait timing out, yields an empty string rather
        // than a partial report.
        return "";
    }

    public final void appendWorkInfos(StringBuilder builder, List<WorkInfo> works) {
        for (int i = 0; i < works.size(); ++i) {
            WorkInfo workInfo = works.get(i);

            builder.append(workInfo.getId()).append(":\n");
            builder.append("\tState: ").append(workInfo.getState()).append('\n');
            builder.append("\tWorker: ").append(getWorkerName(workInfo.getTags())).append('\n')
                    .append("\tRun attempt count: ").append(workInfo.getRunAttemptCount());
            // Entries are separated by a blank line, but none follows the last one.
            if (i < works.size() - 1)
                builder.append("\n\n");
        }
    }

    public final String buildUniqueName(String workerCanonicalName, boolean isOneTime) {
        String prefix = (isOneTime ? "OneTime" : "Periodic");
        String simpleName = getSimpleClassName(workerCanonicalName);

        // For example, worker class com.example.SyncWorker gives OneTime_SyncWorker or
        // Periodic_SyncWorker; two workers with the same simple name in different packages share a
        // unique name.
        return prefix + "_" + simpleName;
    }

    /**
     * Strips the three shared tags and returns whatever tag remains. If several remain, the first
     * in the copied set's iteration order wins; if none remain, the result is an empty string.
     */
    public final String getWorkerName(Set<String> tags) {
        List<String> filtered = new ArrayList<>(tags);
        filtered.remove("global_work_tag");
        filtered.remove("one_time_work_tag");
        filtered.remove("periodic_work_tag");

        if (filtered.isEmpty())
            return "";

        return filtered.get(0);
    }

    public OneTimeWorkRequest.Builder newOneTimeRequestBuilder(Class<? extends androidx.work.ListenableWorker> worker) {
        return new OneTimeWorkRequest.Builder(worker);
    }

    public PeriodicWorkRequest.Builder newPeriodicRequestBuilder(Class<? extends androidx.work.ListenableWorker> worker, long repeat) {
        // repeat is read as milliseconds.
        return new PeriodicWorkRequest.Builder(worker, repeat, TimeUnit.MILLISECONDS);
    }

    public void scheduleOneTimeWork(OneTimeWorkRequest workRequest, ExistingWorkPolicy policy) {
        Set<String> tags = workRequest.getTags();
        // Adds the shared tags to the request's own tag set before enqueueing, which is how the
        // tag queries in cancelBlockedWork and getDebugInfo find it.
        tags.add("global_work_tag");
        tags.add("one_time_work_tag");

        // workerClassName is fully qualified, so the name is reduced to, for example,
        // OneTime_SyncWorker, the same name cancelWorkByUniqueName builds.
        String uniqueName = buildUniqueName(workRequest.getWorkSpec().workerClassName, true /*isOneTime*/);
        // This ID is freshly generated rather than taken from the request, and it goes only to the
        // statistics tracker and the log.
        String workId = UUID.randomUUID().toString();

        AppLogger.error(LogCategory.WORK, "Scheduling one time work " +
                "[uniqueName=" + uniqueName + ", workerId=" + workId + "]");

        // The planned trigger is recorded before enqueueing, so it is recorded even if the enqueue
        // call then throws.
        statistics.setPlannedTrigger(workRequest.getWorkSpec(), workId);
        workManager.get().enqueueUniqueWork(uniqueName, policy, workRequest);
    }

    public void schedulePeriodicWork(PeriodicWorkRequest workRequest, ExistingPeriodicWorkPolicy policy) {
        Set<String> tags = workRequest.getTags();
        tags.add("global_work_tag");
        tags.add("periodic_work_tag");

        String uniqueName = buildUniqueName(workRequest.getWorkSpec().workerClassName, false /*isOneTime*/);

        AppLogger.error(LogCategory.WORK, "Scheduling periodic work " +
                "[uniqueName=" + uniqueName + "]");

        // Unlike one-time work, periodic work records no planned trigger with the statistics
        // tracker.
        workManager.get().enqueueUniquePeriodicWork(uniqueName, policy, workRequest);
    }

    public final String getSimpleClassName(String workerCanonicalName) {
        // Examples: a.b.SyncWorker gives SyncWorker, SyncWorker stays as is, and a name ending in
        // a dot gives an empty string.
        int lastIndex = workerCanonicalName.lastIndexOf('.');
        if (lastIndex == -1) {
            // already simple
            return workerCanonicalName;
        }

        return workerCanonicalName.substring(lastIndex + 1);
    }
}
