/*
 * Counts push events the way BulkDetector counts app events, but only sets a flag. Crossing
 * BULK_COUNT_THRESHOLD turns pushBulkMode on, and the handler runs resetPushBulk once
 * BULK_MODE_INTERVAL passes with no new event.
 */
package app.scan2;

import android.os.Handler;

import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;

public class PushBulkDetector implements Runnable {
    public final SettingsStore config;
    public final Handler handler;
    public boolean pushBulkMode = false;
    public int pushEventCount = 0;

    public PushBulkDetector(SettingsStore config, Handler handler) {
        this.config = config;
        this.handler = handler;
    }

    public synchronized boolean isPushBulkMode() {
        return pushBulkMode;
    }

    public synchronized void onPushEvent() {
        pushEventCount++;
        int bulkThreshold = config.getInt(SettingsStore.CounterKey.BULK_COUNT_THRESHOLD);
        if (pushEventCount > bulkThreshold) {
            AppLogger.warn(LogCategory.PUSH, "push bulk mode found");
            pushBulkMode = true;
        }
        // Removing the pending callback first leaves at most one queued reset and restarts the
        // quiet window from this event.
        handler.removeCallbacks(this);
        handler.postDelayed(this, config.getLong(SettingsStore.LongKey.BULK_MODE_INTERVAL));
        AppLogger.error(LogCategory.PUSH, String.format("push event: %s/%s", pushEventCount, bulkThreshold));
    }

    /**
     * Unlike BulkDetector, this clears the flag and count unconditionally and notifies nobody.
     */
    public final synchronized void resetPushBulk() {
        AppLogger.error(LogCategory.PUSH, "resetting push bulk");
        pushEventCount = 0;
        pushBulkMode = false;
    }

    @Override
    public void run() {
        resetPushBulk();
    }
}
