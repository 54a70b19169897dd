package app.di2

import com.velrino.shared.lifecycle.foreground.ForegroundMonitor
import host.ComponentHost
import lifecycle.LifecycleComponent

/**
 * A delegating proxy for the lifecycle component.
 *
 * Similar to [DelegatingFeatureComponent], this forwards calls for lifecycle-related
 * dependencies (like [ForegroundMonitor]) to the [LifecycleComponent] that [AppComponent2] exposes.
 */
class LifecycleComponentDelegate(private val app: ComponentHost) : LifecycleComponent {
    override fun foregroundMonitor(): ForegroundMonitor = resolveComponent().foregroundMonitor()

    /**
     * This is resolved per call, like DelegatingFeatureComponent, so no reference to the lifecycle
     * component is kept.
     */
    private fun resolveComponent() = app.appComponent().lifecycleComponent()
}
