/*
 * Turns the whole application's lifecycle, as reported by ProcessLifecycleOwner, into events on an
 * ApplicationLifecyclePublisher. Each of the six callbacks emits the ApplicationLifecycleType of
 * the same name and does nothing else. Events flow only between startObservation and
 * stopObservation, which add this instance to the process lifecycle and remove it again.
 */
package app.control

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.di.analysis.Logger
import com.velrolio.sdk.publishers.impl.ApplicationLifecyclePublisher
import com.velrolio.sdk.publishers.model.ApplicationLifecycleType

internal class AppLifecycleObserver(private val applicationLifecyclePublisher: ApplicationLifecyclePublisher) :
    DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        applicationLifecyclePublisher.emitApplicationLifecycleEvent(ApplicationLifecycleType.PAUSE)
    }

    override fun onStop(owner: LifecycleOwner) {
        applicationLifecyclePublisher.emitApplicationLifecycleEvent(ApplicationLifecycleType.STOP)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        applicationLifecyclePublisher.emitApplicationLifecycleEvent(ApplicationLifecycleType.DESTROY)
    }

    override fun onStart(owner: LifecycleOwner) {
        applicationLifecyclePublisher.emitApplicationLifecycleEvent(ApplicationLifecycleType.START)
    }

    fun startObservation() {
        Logger.logInfo(TAG, "start app lifecycle observation")
        // Adding an observer replays the states already reached, so if the app is already in the
        // foreground, onCreate, onStart and onResume fire at once. Both adding and removing are
        // expected on the main thread.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun stopObservation() {
        Logger.logInfo(TAG, "stop app lifecycle observation")
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        applicationLifecyclePublisher.emitApplicationLifecycleEvent(ApplicationLifecycleType.CREATE)
    }

    override fun onResume(owner: LifecycleOwner) {
        applicationLifecyclePublisher.emitApplicationLifecycleEvent(ApplicationLifecycleType.RESUME)
    }

    companion object {
        private const val TAG = "AppLifecycleObserver"
    }
}
