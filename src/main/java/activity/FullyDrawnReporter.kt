package activity

import androidx.annotation.GuardedBy
import java.util.concurrent.Executor

/**
 * A class which manages reporting if a screen or activity is fully drawn.
 */
class FullyDrawnReporter(

    /**
     * Executor held by this reporter.
     */
    private val executor: Executor,

    /**
     * Callback that is invoked when [FullyDrawnReporter] moves to a "fully drawn" state, i.e.
     * when no reports are pending and it has not reported yet.
     */
    private val reportFullyDrawn: () -> Unit,
) {
    @GuardedBy("lock")
    private val callbacks = ArrayList<() -> Unit>()
    private val lock = Any()

    @GuardedBy("lock")
    private var counter = 0

    @GuardedBy("lock")
    private var reported = false

    @GuardedBy("lock")
    private var reportScheduled = false

    private val reportRunnable = Runnable {
        synchronized(lock) {
            reportScheduled = false
            if (counter == 0 && !reported) {
                reportFullyDrawn()
                markReported()
            }
        }
    }

    /**
     * Mark this reporter as reported, running and dropping all outstanding callbacks in the
     * process.
     */
    internal fun markReported() {
        synchronized(lock) {
            reported = true
            callbacks.forEach { it.invoke() }
            callbacks.clear()
        }
    }

    /** Returns whether this reporter has already reported. */
    fun isReported(): Boolean {
        synchronized(lock) {
            return reported
        }
    }
}
