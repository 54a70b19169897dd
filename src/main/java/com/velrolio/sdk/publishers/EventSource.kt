package com.velrolio.sdk.publishers

import app.reconnect.ReconnectionModel
import com.velrolio.sdk.sdp.event.AlwaysOnSettingUpdatedEvent
import com.velrolio.sdk.sdp.event.SdpNetworksUpdatedEvent
import com.velrolio.sdk.sdp.event.SdpSettingsUpdatedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/** The SDP events the SDK publishes: settings, networks, always-on changes and reconnect attempts. */
interface EventSource {
    fun observeReconnectionAttempts(): Flow<ReconnectionModel>

    fun observeSettingsUpdatedEvents(): SharedFlow<SdpSettingsUpdatedEvent>

    fun observeNetworksUpdatedEvents(): SharedFlow<SdpNetworksUpdatedEvent>

    fun emitSdpNetworksUpdatedEvent(sdpNetworksUpdatedEvent: SdpNetworksUpdatedEvent)

    fun observeAlwaysOnSettingEvents(): SharedFlow<AlwaysOnSettingUpdatedEvent>

    fun emitAlwaysOnSettingUpdatedEvent(alwaysOnSettingUpdatedEvent: AlwaysOnSettingUpdatedEvent)

    fun emitReconnectAttempt(reconnectionModel: ReconnectionModel)

    fun emitSdpSettingsUpdatedEvent(sdpSettingsUpdatedEvent: SdpSettingsUpdatedEvent)
}
