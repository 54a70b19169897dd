package attributes

/** Asks for the attributes the server detected on the device with this hashed id. */
data class ServerAttributesRequest(val hashedDeviceId: String?)

/** The names of the threat factors the server detected on the device. */
data class ServerAttributesResponse(val threatsList: List<String> = emptyList())
