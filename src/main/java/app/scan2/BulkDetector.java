/*
 * Detects bursts of app events by counting each onAppEvent call; past the configured threshold,
 * bulk mode is set and the listener may be alerted. Every event reposts this runnable for
 * BULK_MODE_INTERVAL, so run and resetBulk fire only after a full interval with no new event. The
 * synchronized methods keep the count and flag consistent across the event caller and the handler
 * callback.
 */
package app.scan2;

import android.os.Handler;

import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.scan3.AppListScheduler;

public class BulkDetector implements Runnable {
    public final SettingsStore config;
    public final BulkListener listener;
    public final AppListScheduler cache;
    public final Handler handler;
    public boolean bulkMode = false;
    public int eventCount = 0;

    public BulkDetector(SettingsStore config, BulkListener listener, AppListScheduler cache, Handler handler) {
        this.config = config;
        this.listener = listener;
        this.cache = cache;
        this.handler = handler;
    }

    public synchronized boolean isBulkMode() {
        return bulkMode;
    }

    public synchronized void onAppEvent() {
        eventCount++;
        int bulkThreshold = config.getInt(SettingsStore.CounterKey.BULK_COUNT_THRESHOLD);
        // The comparison is strict: with a threshold of 5, the sixth event in one window turns
        // bulk mode on, and every later event in that window calls onBulkDetected again.
        if (eventCount > bulkThreshold) {
            AppLogger.warn(LogCategory.PUSH, "Apps bulk mode found");
            bulkMode = true;
            if (config.getBoolean(SettingsStore.BooleanKey.BULK_INSTALLATION_ALERT_ENABLED)) {
                listener.onBulkDetected();
            }
        }
        handler.removeCallbacks(this);
        handler.postDelayed(this, config.getLong(SettingsStore.LongKey.BULK_MODE_INTERVAL));
        AppLogger.error(LogCategory.PUSH, String.format("apps event: %s/%s", eventCount, bulkThreshold));
    }

    /**
     * Only a reset out of bulk mode notifies the listener and schedules a one-time scan; the count
     * is cleared in every case.
     */
    public final synchronized void resetBulk() {
        if (bulkMode) {
            AppLogger.error(LogCategory.PUSH, "resetting bulk");
            bulkMode = false;
            listener.onBulkReset();
            cache.scheduleOneTimeScan("BulkDetector");
        }
        eventCount = 0;
    }

    @Override
    public void run() {
        resetBulk();
    }
}
