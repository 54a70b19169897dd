/*
 * Tracks the distinct ports of one scanning burst and ends the burst after a quiet period. Each
 * new port restarts a 30-second timer on the main-thread Handler; when it fires, run marks the
 * session inactive, publishes the final status and hands the port list to the finish callback
 * once. Status changes are exposed through a StateFlow of PortScanningStatus snapshots.
 */
package app.di.model

import android.os.Handler
import android.os.Looper
import app.log.LogCategory
import app.logging.info
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PortScanningSession(
        val eventId: String,
        private var onPortScanningFinished: ((List<String>) -> Unit)?
) : Runnable {
    /**
     * Timer callbacks run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Drops duplicate ports and keeps first-seen order for reported lists.
     */
    private val ports = LinkedHashSet<String>()
    /**
     * Starts as inactive with no ports.
     */
    private val stateFlow = MutableStateFlow(currentStatus())
    private var scanning = false


    fun getStateFlow(): StateFlow<PortScanningStatus> = stateFlow

    fun currentStatus(): PortScanningStatus {
        return PortScanningStatus(scanning, ports.toList())
    }

    fun addPort(port: String): Boolean {
        // Set even for a duplicate port, though the flow is only updated when a new port is added.
        scanning = true
        val wasAdded = ports.add(port)
        if (wasAdded) {
            // Restarts the timer: ports at 0 s and 20 s end the session at 50 s.
            handler.removeCallbacks(this)
            handler.postDelayed(this, TimeUnit.SECONDS.toMillis(30)) //Port scanning is considered "ended" when no more ports scanned for 30 seconds
            stateFlow.value = currentStatus()
        }
        return wasAdded
    }

    override fun run() {
        scanning = false
        info(LogCategory.ONP_PORT_SCANNING, "Port scanning time passed")
        stateFlow.value = currentStatus()
        this.onPortScanningFinished?.invoke(ports.toList())
        // Cleared so the finish callback runs at most once even if run is posted again.
        this.onPortScanningFinished = null
    }
}
