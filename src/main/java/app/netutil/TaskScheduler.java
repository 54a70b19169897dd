package app.netutil;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs tasks on the main thread after a delay, with the watcher's two flags: whether it is
 * watching, and whether its listeners were already told.
 */
public class TaskScheduler {
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicBoolean posted = new AtomicBoolean(false);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void scheduleDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** Drops every task scheduled and not yet run. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
