package lifecycle

/**
 * The lifecycle graph as the app graph receives it (AppComponent2.ComponentBuilder.setLifecycleDependency).
 */
interface LifecycleDependency
