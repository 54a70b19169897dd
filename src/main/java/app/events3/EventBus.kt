/*
 * Passes view events from emitters to a collector through a buffered channel; emit suspends only
 * when the buffer is full.
 */
package app.events3

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class EventBus() {
    private val events = Channel<ViewEvent>(Channel.BUFFERED)

    /**
     * Each event reaches just one collector, not all of them.
     */
    fun getEvents(): Flow<ViewEvent> = events.receiveAsFlow()

    suspend fun emit(event: ViewEvent) {
        events.send(event)
    }
}
