package host

import app.di2.AppComponent2

/**
 * Gives the delegates that the smaller graphs hold the app graph, looked up on every call.
 */
interface ComponentHost {
    fun appComponent(): AppComponent2
}
