/*
 * Watches the lifecycle of the whole process and, each time the app comes to the foreground, tells
 * the foreground service notifier; going to the background is only logged. No callback arrives
 * until startObserving is called, while isInBackground reads the process state directly and so
 * works without observing.
 */
package app.di

import app.log.LogCategory
import app.logging.logInfo
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

class ForegroundLifecycleObserver constructor(
    sbmForegroundHandler: ForegroundServiceNotifier
) : DefaultLifecycleObserver {

    private val foregroundHandler = sbmForegroundHandler

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        logInfo(LogCategory.FRG_SERVICE, "app is in foreground")
        foregroundHandler.onAppInForeground()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        logInfo(LogCategory.FRG_SERVICE, "app is in background")
    }

    fun isInBackground(): Boolean {
        return !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    fun startObserving() {
        logInfo(LogCategory.FRG_SERVICE,"start observing foreground")
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
}
