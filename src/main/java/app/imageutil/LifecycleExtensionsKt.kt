/*
 * Suspends a coroutine until a lifecycle reaches STARTED, and re-registers an observer by removing
 * it and adding it again.
 */
package app.imageutil

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspend until this [Lifecycle] is at least started.
 */
suspend fun Lifecycle.awaitStarted() {
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) return

    // Held outside the suspension so the finally block can unregister it after either a resume or
    // a cancellation.
    var observer: DefaultLifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    continuation.resume(Unit)
                }
            }.also { observer = it }.also(::addObserver)
        }
    } finally {
        // Unregistering on both paths keeps the observer from staying attached to the lifecycle
        // once the wait ends.
        observer?.let(::removeObserver)
    }
}

/**
 * Removes [observer] from this [Lifecycle] and then adds it back.
 */
fun Lifecycle.reobserve(observer: LifecycleObserver) {
    removeObserver(observer)
    addObserver(observer)
}
