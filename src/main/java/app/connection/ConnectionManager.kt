/*
 * Contract for a startable, stoppable connection exposing its state, incoming control events and
 * message sending.
 */
package app.connection

import control.ControlEvent
import messages.SdpSocketInMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ConnectionManager {
    fun start()
    fun stop()

    val state: StateFlow<ConnectionState>

    val events: Flow<ControlEvent>

    fun sendMessage(message: SdpSocketInMessage)
}
