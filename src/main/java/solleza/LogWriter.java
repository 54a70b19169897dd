package solleza;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;

import app.detection.collect.RootStatus;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import com.gallarix.core.root.RootDetectionWorker;
import work.WorkScheduler;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The root-detection manager: keeps the device's root status and queues the RootDetectionWorker.
 * While the status is anything but Normal the device counts as rooted, and logging stays off.
 */
public class LogWriter {
    private static final String ROOT_STATUS = "root_status";
    private static final long PERIODIC_INTERVAL = TimeUnit.HOURS.toMillis(24);

    public final SettingsStore settings;
    public final WorkScheduler workScheduler;

    public LogWriter(SettingsStore settings, WorkScheduler workScheduler) {
        this.settings = settings;
        this.workScheduler = workScheduler;
    }

    /** A missing or unknown stored value reads as Normal. */
    public RootStatus getRootStatus() {
        String status = settings.getStringValue(ROOT_STATUS, RootStatus.Normal.name());
        for (RootStatus value : RootStatus.values()) {
            if (value.name().equals(status)) {
                return value;
            }
        }
        return RootStatus.Normal;
    }

    public void setRootStatus(RootStatus status) {
        settings.putEncryptedString(ROOT_STATUS, status.name());
    }

    public boolean isRooted() {
        return getRootStatus() != RootStatus.Normal;
    }

    public boolean isDeviceRooted() {
        return isRooted();
    }

    public boolean isLoggingDisabled() {
        return isRooted();
    }

    public boolean isEnabled() {
        return isLoggingDisabled();
    }

    /** A one-time scan; it resends every root property. */
    public void detectRoot() {
        AppLogger.error(LogCategory.ROOT_DETECTION, "Scheduling one time root detection");
        OneTimeWorkRequest work = workScheduler
                .newOneTimeRequestBuilder(RootDetectionWorker.class)
                .setInputData(RootDetectionWorker.create(false))
                .build();
        workScheduler.scheduleOneTimeWork(work, ExistingWorkPolicy.REPLACE);
    }

    /** The manual scan. */
    public void flush() {
        detectRoot();
    }

    /** Keeps the periodic scan queued; it sends only the properties that changed. */
    public void onSettingsChanged(Set<String> changes) {
        AppLogger.error(LogCategory.ROOT_DETECTION, "Scheduling periodic root detection");
        PeriodicWorkRequest work = workScheduler
                .newPeriodicRequestBuilder(RootDetectionWorker.class, PERIODIC_INTERVAL)
                .setInputData(RootDetectionWorker.create(true))
                .build();
        workScheduler.schedulePeriodicWork(work, ExistingPeriodicWorkPolicy.KEEP);
    }

    public synchronized void stop() {
        AppLogger.error(LogCategory.ROOT_DETECTION, "Stopping root detection.");
        workScheduler.cancelWork(RootDetectionWorker.class);
    }
}
