/*
 * Measures how WorkManager workers run, keeping running averages per worker class split by whether
 * the work had constraints. setPlannedTrigger stamps a WorkSpec's input with an id, a constraints
 * flag and the expected trigger time. recordRun later reads those keys back from the worker's
 * input, derives latency and execution time, and folds them into a RunStatistics in one of the two
 * maps. recordRun and getStatistics share the tracker's lock, so a text report does not interleave
 * with an update made through recordRun.
 */
package app.stats;

import android.annotation.SuppressLint;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import app.log.AppLogger;
import app.log.LogCategory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import androidx.work.Constraints;
import androidx.work.impl.model.WorkSpec;

@SuppressLint("RestrictedApi")
public class WorkStatisticsTracker {
    // Statistics of workers without constraints
    public final Map<Class<? extends ListenableWorker>, RunStatistics> oneTimeStats = new HashMap<>();

    // Statistics of workers with constraints
    public final Map<Class<? extends ListenableWorker>, RunStatistics> periodicStats = new HashMap<>();

    public void setPlannedTrigger(WorkSpec request, String workId) {
        // The planned time is now plus the initial delay when that delay is positive; a 5000 ms
        // delay at time T gives T + 5000, and zero leaves T.
        long plannedTriggerTimeMs = System.currentTimeMillis();

        long initialDelay = request.initialDelay;

        if (initialDelay > 0) {
            plannedTriggerTimeMs += initialDelay;
        }

        // Existing input keys are copied first, so the three tracking keys overwrite any
        // same-named keys; the spec's input field is replaced with the new Data.
        request.input = new Data.Builder()
                .putAll(request.input)
                .putString("worker_id", workId)
                .putBoolean("has_constraints", !Constraints.NONE.equals(request.constraints))
                .putLong("planned_trigger_time", plannedTriggerTimeMs)
                .build();
    }

    public synchronized String getStatistics() {
        String output = "Statistics without constraints:\n";

        output += formatStats(oneTimeStats);

        output += "\nStatistics with constraints:\n";

        output += formatStats(periodicStats);

        return output;
    }

    public final String formatStats(Map<Class<? extends ListenableWorker>, RunStatistics> stats) {
        StringBuilder output = new StringBuilder();

        // Entries come in HashMap order, with a newline between entries but none after the last;
        // an empty map yields an empty string.
        for (Iterator<Map.Entry<Class<? extends ListenableWorker>, RunStatistics>> it = stats.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Class<? extends androidx.work.ListenableWorker>, RunStatistics> entry = it.next();
            output.append('\t')
                    .append(entry.getKey().getSimpleName())
                    .append('\n')
                    .append(entry.getValue());

            if (it.hasNext()) {
                output.append('\n');
            }
        }

        return output.toString();
    }

    // Size of the serialized input data, or null if it cannot be serialized.
    public Integer inputDataSize(Data inputData) {
        Integer inputDataSize = null;

        try {
            inputDataSize = inputData.toByteArray().length;
        } catch (IllegalStateException ignored) {
            // serialization failed, the size stays null
        }

        return inputDataSize;
    }

    public final RunStatistics getOrCreateStats(
            Class<? extends androidx.work.ListenableWorker> workerClass,
            boolean hasConstraints) {
        // A new RunStatistics is not stored here, so putStats must follow for a first sample to be
        // kept.
        RunStatistics stats = statsFor(hasConstraints).get(workerClass);

        if (stats != null) {
            return stats;
        } else {
            return new RunStatistics();
        }
    }

    public final Map<Class<? extends ListenableWorker>, RunStatistics> statsFor(boolean hasConstraints) {
        return hasConstraints ? periodicStats : oneTimeStats;
    }

    public boolean hasRequiredData(Data inputData) {
        return inputData.hasKeyWithValueOfType("worker_id", String.class)
                && inputData.hasKeyWithValueOfType("has_constraints", Boolean.class)
                && inputData.hasKeyWithValueOfType("planned_trigger_time", Long.class);
    }

    public final void putStats(Class<? extends ListenableWorker> workerClass, boolean hasConstraints, RunStatistics stats) {
        statsFor(hasConstraints).put(workerClass, stats);
    }

    public synchronized void recordRun(
            Class<? extends ListenableWorker> workerClass,
            Data inputData,
            long startTime,
            int runAttemptCount) {

        // Input missing any of the three keys, or holding one with another type, gives nothing to
        // measure, so the run is ignored before logging.
        if (!hasRequiredData(inputData)) {
            return;
        }

        String workerId = inputData.getString("worker_id");
        boolean hasConstraints = inputData.getBoolean("has_constraints", false);
        long plannedTriggerTimeMs = inputData.getLong("planned_trigger_time", -999); // -999 is returned when the value is missing

        if (plannedTriggerTimeMs < 0) {
            return;
        }

        // Latency is the wait from the planned trigger to the start, and execution time runs from
        // the start to now; planned 1000, start 1250 and now 1400 give 250 ms and 150 ms.
        long latency = startTime - plannedTriggerTimeMs;
        long executionTime = System.currentTimeMillis() - startTime;

        Integer inputDataSize = inputDataSize(inputData);

        AppLogger.error(
                LogCategory.WORK,
                "Updating worker statistics [worker="
                        + workerClass.getSimpleName()
                        + ", workerId="
                        + workerId
                        + ", hasConstraints="
                        + hasConstraints
                        + ", inputDataSize="
                        + inputDataSize
                        + " bytes, latency="
                        + latency
                        + " ms, executionTime="
                        + executionTime
                        + " ms, runAttemptCount="
                        + runAttemptCount
                        + "]");

        RunStatistics stats = getOrCreateStats(workerClass, hasConstraints);

        stats.addLatency(latency);
        stats.addExecutionTime(executionTime);

        // A null size from failed serialization, or a zero size, leaves the size average unchanged
        // while latency and execution time are still updated.
        if (inputDataSize != null && inputDataSize > 0) {
            stats.addInputDataSize(inputDataSize);
        }

        putStats(workerClass, hasConstraints, stats);
    }
}
