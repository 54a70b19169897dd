/*
 * Closed set of events carried by EventBus: two carry data and two are singletons.
 */
package app.events3

import messages.SdpSocketInMessage

sealed class ViewEvent {
    class ReconnectRequest(val recreateSocket: Boolean) : ViewEvent()
    class ShowMessage(val message: SdpSocketInMessage) : ViewEvent()
    object Reset : ViewEvent()
    object Back : ViewEvent()
}
