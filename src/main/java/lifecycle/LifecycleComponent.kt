package lifecycle

import com.velrino.shared.lifecycle.foreground.ForegroundMonitor

/**
 * What the lifecycle graph takes from the app graph.
 */
interface LifecycleComponent {
    fun foregroundMonitor(): ForegroundMonitor
}
