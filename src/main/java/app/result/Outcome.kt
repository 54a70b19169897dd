package app.result

import messages.SdpSocketInMessage

sealed class Outcome {

    /**
     * The only variant. It carries the SDP socket message, not a Throwable.
     */
    class Message2(val message: SdpSocketInMessage) : Outcome()
}
