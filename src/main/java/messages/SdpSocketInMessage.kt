package messages

/**
 * One SDP socket frame: its 32-bit code and its payload string. The reader builds one from each
 * frame it receives, and the callers build one for each frame the writer sends.
 */
data class SdpSocketInMessage(val code: Int, val payload: String)

/** The copy of a message that the writer logs. */
fun copy(message: SdpSocketInMessage): SdpSocketInMessage = message.copy()

/** What the reader logs for codes with large payloads: the code and the payload's length. */
fun SdpSocketInMessage.convert(): SdpSocketInMessage = copy(payload = "<${payload.length} chars>")
