package lifecycle

/**
 * Holds the lifecycle graph that the application builds at start.
 */
object LifecycleComponentRegistry {
    private var component: LifecycleDependency? = null

    fun setComponent(component: LifecycleDependency) {
        this.component = component
    }
}
