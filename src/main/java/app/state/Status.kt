/*
 * Represents an idle state, a failure with its throwable, or a received socket message.
 */
package app.state

sealed class Status {
    object Idle : Status()
    class Error(val error: Throwable) : Status()
    class Message(val message: messages.SdpSocketInMessage) : Status()
}
