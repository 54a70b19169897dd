package com.velrolio.sdk.producers.impl

import app.connection.ConnectionState
import com.velrolio.sdk.Proto

/**
 * Adding a subclass means adding a matching branch in SdpEventCollector.handleEvent, whose when
 * must cover every event.
 */
sealed class SdpEvent {
    /**
     * Every incoming event should be sealed. This is to make sure the
     * manager that calls method based on the [SdpEvent] handles all the possible events.
     */

    data class  OnConnectSocket(val proto: Proto,val networkId: String, val isPublic: Boolean):SdpEvent()
    /**
     * Events without data are singletons; events with data are data classes, so they compare by
     * value.
     */
    object OnDisconnectSocket: SdpEvent()
    data class  OnRestartSocket(val simpleStart: Boolean):SdpEvent()
    object OnCloseSocket: SdpEvent()
    object OnRefreshSocket: SdpEvent()
    data class  OnSocketStateChanged(val newState: ConnectionState): SdpEvent()
    data class  OnStartSocket(val simpleStart: Boolean): SdpEvent()
    object  OnStopSocket: SdpEvent()
    object OnResetSocket: SdpEvent()
    data class OnTryConnectSocket(val silentStart: Boolean):SdpEvent()
}
