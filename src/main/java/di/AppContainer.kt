package di

import android.content.Context

/**
 * Holds the VPN graph (di.AppComponent) that the application builds at start, for the screens,
 * workers and SDK objects that the graph doesn't create.
 */
class AppContainer private constructor(val context: Context) {
    companion object {
        lateinit var appComponent: AppInjector
            private set

        val injector: AppInjector
            get() = appComponent

        fun component(): AppInjector = appComponent

        fun current(): AppContainer = AppContainer(appComponent.application)

        fun setComponent(component: AppInjector) {
            appComponent = component
        }
    }
}
