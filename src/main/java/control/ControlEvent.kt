package control

import messages.SdpSocketInMessage

/**
 * What the SDP socket reports to its user: a message it received, or that the server has stopped
 * answering.
 */
sealed class ControlEvent {
    data class ControlMessageReceived(val message: SdpSocketInMessage) : ControlEvent()
    object ControlStopped : ControlEvent()
}
