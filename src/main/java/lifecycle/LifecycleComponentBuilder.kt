package lifecycle

/**
 * Builds the lifecycle graph around the delegate through which it reaches the app graph.
 */
class LifecycleComponentBuilder private constructor() {
    private var delegate: LifecycleComponent? = null

    fun lifecycleComponentDelegate(delegate: LifecycleComponent): LifecycleComponentBuilder {
        this.delegate = delegate
        return this
    }

    fun build(): LifecycleDependency {
        val delegate = checkNotNull(delegate) { "${LifecycleComponent::class.java.canonicalName} must be set" }
        return LifecycleGraph(delegate)
    }

    private class LifecycleGraph(val delegate: LifecycleComponent) : LifecycleDependency

    companion object {
        @JvmStatic
        fun builder(): LifecycleComponentBuilder = LifecycleComponentBuilder()
    }
}
