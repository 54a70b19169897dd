/*
 * Relays settings, network, always-on setting and reconnection events from emitters to observers
 * through shared flows. Each emit method launches a coroutine on a background scope and returns at
 * once, so subscribers get the event later. Two quick emits of the same kind may also arrive out
 * of call order. The three update flows replay their latest event to new subscribers. The
 * reconnection flow replays nothing and has no buffer, so its emit waits until every current
 * subscriber has taken the event, and the event is discarded when there are no subscribers.
 */
package com.velrolio.sdk.publishers.impl

import app.reconnect.ReconnectionModel
import com.velrolio.sdk.publishers.EventSource
import com.velrolio.sdk.sdp.event.AlwaysOnSettingUpdatedEvent
import com.velrolio.sdk.sdp.event.SdpNetworksUpdatedEvent
import com.velrolio.sdk.sdp.event.SdpSettingsUpdatedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class EventManager : EventSource {
    /**
     * The SupervisorJob stops one failed emit coroutine from cancelling the scope and the emits
     * that follow.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val settingsUpdatedEvents = MutableSharedFlow<SdpSettingsUpdatedEvent>(replay = 1)
    private val networksUpdatedEvents = MutableSharedFlow<SdpNetworksUpdatedEvent>(replay = 1)
    private val alwaysOnSettingEvents = MutableSharedFlow<AlwaysOnSettingUpdatedEvent>(replay = 1)
    /**
     * With no replay, a late subscriber never sees earlier reconnection attempts.
     */
    private val reconnectionAttempts = MutableSharedFlow<ReconnectionModel>()

    override fun observeReconnectionAttempts(): Flow<ReconnectionModel> {
        return reconnectionAttempts.asSharedFlow()
    }

    override fun observeSettingsUpdatedEvents(): SharedFlow<SdpSettingsUpdatedEvent> {
        return settingsUpdatedEvents.asSharedFlow()
    }

    override fun observeNetworksUpdatedEvents(): SharedFlow<SdpNetworksUpdatedEvent> {
        return networksUpdatedEvents.asSharedFlow()
    }

    override fun emitSdpNetworksUpdatedEvent(sdpNetworksUpdatedEvent: SdpNetworksUpdatedEvent) {
        scope.launch { networksUpdatedEvents.emit(sdpNetworksUpdatedEvent) }
    }

    override fun observeAlwaysOnSettingEvents(): SharedFlow<AlwaysOnSettingUpdatedEvent> {
        return alwaysOnSettingEvents.asSharedFlow()
    }

    override fun emitAlwaysOnSettingUpdatedEvent(alwaysOnSettingUpdatedEvent: AlwaysOnSettingUpdatedEvent) {
        scope.launch { alwaysOnSettingEvents.emit(alwaysOnSettingUpdatedEvent) }
    }

    override fun emitReconnectAttempt(reconnectionModel: ReconnectionModel) {
        scope.launch {
            reconnectionAttempts.emit(reconnectionModel)
        }
    }

    override fun emitSdpSettingsUpdatedEvent(sdpSettingsUpdatedEvent: SdpSettingsUpdatedEvent) {
        scope.launch {
            settingsUpdatedEvents.emit(sdpSettingsUpdatedEvent)
        }
    }
}
