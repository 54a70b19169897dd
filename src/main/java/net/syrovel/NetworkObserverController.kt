/*
 * Forwards start and stop to a NetworkObserver only when its isObserving flag changes, so repeated
 * calls do nothing.
 */
package net.syrovel

class NetworkObserverController(private val networkObserver: NetworkObserver) {
    private var isObserving = false
    fun start() {
        if (isObserving) {
            return
        }
        networkObserver.startObserving()
        isObserving = true
    }

    fun stop() {
        if (!isObserving) return
        networkObserver.stopObserving()
        isObserving = false
    }
}
